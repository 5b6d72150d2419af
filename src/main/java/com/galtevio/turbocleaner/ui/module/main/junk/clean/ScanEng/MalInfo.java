/*
 * Virus verdict for one app: a name, a virusType (white, black, unknown or gray), and the engine
 * that produced it. It defaults to gray from ENG_KP. Each of isBlack, isWhite and isGray compares
 * virusType with one constant, so APP_UNKONW satisfies none of them.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

public class MalInfo {
	public static final int ENG_DEFAULT = 0; //默认的情况
	public static final int ENG_KP = 1;
	public static final int ENG_CY = 2;
	public static final int APP_WHITE = 1; //白
	public static final int APP_BLACK = 2; //黑
	public static final int APP_UNKONW = 3; //扫描异常
	public static final int APP_GRAY  = 4; //灰
	protected String virusName;// 病毒名字
	protected int virusType = APP_GRAY;// 病毒的类型
	protected int engType = ENG_KP;//默认是扫描引擎

	public String getVirusName() {
		return virusName;
	}
	
	public boolean isBlack() {
		return this.virusType == APP_BLACK;
	}
	
	public boolean isWhite() {
		return APP_WHITE == this.virusType;
	}
	
	public boolean isGray() {
		return this.virusType == APP_GRAY;
	}
	
	public int getEngType() {
		return engType;
	}
}
