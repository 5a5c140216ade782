/*
 * Holds three location-state codes and State, a source-only IntDef annotation that lets lint limit
 * int values to those codes.
 */
package lmx.dingdongtianshi.com.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {

    @IntDef({LOCATING, SUCCESS, FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public final static int LOCATING = 123;
    public final static int SUCCESS = 132;
    public final static int FAILURE = 321;
}
