package com.ads.adx;

public class StackTraceUtil {
	/**
	 * Outputs the exception line, then one " file: class: method: line:" row per frame. Returns ""
	 * for null input or if formatting throws.
	 */
	public static String stackTraceToString(Throwable e) {
		try {
			if (e != null) {
				StringBuilder sb = new StringBuilder();
				final StackTraceElement[] stackTrace = e.getStackTrace();
				sb.append(e.toString());
				sb.append("\n");
				if (stackTrace != null) {
					for (int i = 0; i < stackTrace.length; i++) {
						sb.append(" file:");
						sb.append(stackTrace[i].getFileName());
						sb.append(" class:");
						sb.append(stackTrace[i].getClassName());
						sb.append(" method:");
						sb.append(stackTrace[i].getMethodName());
						sb.append(" line:");
						sb.append(stackTrace[i].getLineNumber());
						sb.append("\n");
					}
				}
				return sb.toString();
			}
		} catch (Exception e2) {

		}
		return "";
	}
}
