/*
 * Checks IDCardValidate.validate_effective on one valid 18-character number and on two that must
 * be rejected.
 */
package lmx.dingdongtianshi.com.jiaoyan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardValidateTest {

    @Test
    public void validNumberPasses() {
        // 前17位的加权和是 246，246 % 11 = 4，"10X98765432" 的第4位（从0数）是 8
        assertTrue(IDCardValidate.validate_effective("440304199003071248"));
    }

    @Test
    public void wrongCheckDigitOrImpossibleDateFails() {
        // The same first 17 characters as the valid number, so only the check digit differs.
        assertFalse(IDCardValidate.validate_effective("440304199003071247"));
        // 2月30日不存在；校验码 0 本身是对的
        assertFalse(IDCardValidate.validate_effective("440304199002301240"));
    }
}
