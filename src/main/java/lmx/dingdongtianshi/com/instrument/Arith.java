package lmx.dingdongtianshi.com.instrument;

import java.math.BigDecimal;

public class Arith {
	public static  double add(double v1,double v2){
	     // Like div, add, sub and mul parse each value's shortest decimal string, so 129.2 enters
	     // as exactly 129.2.
	     BigDecimal b1 = new BigDecimal(Double.toString(v1));
	     BigDecimal b2 = new BigDecimal(Double.toString(v2));
	     return b1.add(b2).doubleValue();

	}
	public static  double sub(double v1,double v2)
	{
	   BigDecimal b1 = new BigDecimal(Double.toString(v1));
	   BigDecimal b2 = new BigDecimal(Double.toString(v2));
	   return b1.subtract(b2).doubleValue();

	}
	public static  double mul(double v1,double v2)
	 {
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
	   BigDecimal b2 = new BigDecimal(Double.toString(v2));
	   return b1.multiply(b2).doubleValue();
	 }
	/**
	 * A negative scale throws before dividing, and a zero v2 makes divide throw
	 * ArithmeticException. div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives 0.67.
	 */
	public static double div(double v1,double v2,int scale) throws IllegalAccessException{
	   if (scale<0) {
	    throw new IllegalAccessException("精确度不能小于0");
	   }
	   // As in the methods above, this parses the shortest decimal string, so 0.1 enters as
	   // exactly 0.1.
	   BigDecimal b1 = new BigDecimal(Double.toString(v1));
	   BigDecimal b2 = new BigDecimal(Double.toString(v2));
	   return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Pads only when the text has a single decimal digit. 3.0 becomes "3.00", 3.5 becomes "3.50",
	 * while 3.14159 and 1.0E7 stay unchanged.
	 */
	public static String doubleToString(double num){
	String src = String.valueOf(num);
	int index = src.indexOf(".");
	if (index>0) {
	String accuracy = src.substring(index+1);
	if("0".equals(accuracy))	{
	src= src + "0";
	}else if(accuracy.length()==1){
	src = src + "0";
	}
	return src;
	}else{
	// String.valueOf(double) always contains '.' except for NaN and the infinities, so only those
	// reach this branch.
	src = src+".00";
	return src;
	}
	}
}
