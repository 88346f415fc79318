/*
 * Static native bindings through which Java pushes switches, numbers and strings into the native
 * game layer and reports payment results. The class holds no state of its own. Every body lives in
 * native code, so calling any method before its library is loaded throws UnsatisfiedLinkError.
 */
package org.zy.cpp;

/**
 * 和jni层的编译开关
 *
 */
public class Compiler {
		
	/**
	 * 支付成功
	 */
	public static native void ChargeSucceed();
	
	/**
	 * 支付失败
	 */
	public static native void ChargeFailed();

    /**
     * 设置退出游戏是否走Android
     * false,走自己的popBox
     * true,走android
     * @param enable
     */
    public static native void setExitByAndroid(boolean enable);

    /**
     * 设置运行状态，是否暂停游戏
     * 外点弹窗、未完成弹窗、饶口令、家长密码都是用此方法
     * @param enable
     * true,暂停
     * false,正常运行
     */
    public static native void setPause(boolean enable);

    /**
     * 是否显示本手机机器提示
     * @param enable
     */
    public static native void setShowMoreGame(boolean enable);
    /**
     * Each boolean setter passes its flag straight through. What a flag changes is decided
     * entirely on the native side.
     */
    public static native void setHalfTouch(boolean enable);//use
    public static native void setInputName(boolean enable);
    public static native void setRecommendRole(boolean enable);//use

    public static native void setReliveOperator(boolean enable);//use

    public static native void setFuzzyCloseBtn(boolean enable);//use

    public static native void setAllBuyToChoose(boolean enable);//use
    public static native void setAllBuyToReceive(boolean enable);//use

    public static native void setGameNotice(boolean enable);//use
    public static native void setActive(boolean enable);//use
    /**
     * The text's format is whatever the native side parses. Nothing is checked in Java.
     */
    public static native void sendText(String text);//use
    /**
     * The props string is handed over unchanged, so its layout must match what the native receiver
     * expects.
     */
    public static native void giveActiveProps(String props);//use
    public static native void setActiveOnline(boolean enable);//use
    public static native void setActiveFreeGift(boolean enable);//use
    public static native void setActiveRedeemCode(boolean enable);//use
    public static native void setActiveCrazyRaffle(boolean enable);//use
    public static native void setNonClearTariff(boolean enable);//use
    public static native void setStartUpDataReset(boolean enable);//use 开关强制重置
    public static native void setPopMonthGift(boolean enable);//use 开关有月租必选弹窗
    /**
     * The delay is a float, so fractional seconds can be passed.
     */
    public static native void setChargeDelay(float second);//use，做入参
    public static native void setHealthIncrease(boolean enable);//use

    public static native void setExtendedEdition(boolean enable);//use
    public static native void setShowAbout(boolean enable);//use，做开关

    @Deprecated
    public static native void setShowReliveRecommendRole(boolean enable);//use，做开关
    public static native void setSettlementRecommendRole(boolean enable);//use，做开关
    /**
     * The three scene switches are independent calls. Setting one does not clear the others.
     */
    public static native void set2Scene(boolean enable);
    public static native void set3Scene(boolean enable);
    public static native void set4Scene(boolean enable);
    /**
     * Like setChargeDelay, this takes a float rather than a switch.
     */
    public static native void setMatchingMaxTime(float time);//use,做入参
    public static native void setHappinessGift(boolean enable);//use,做入参
    public static native void setShowRomaVIP(boolean enable);//use,做入参
    /**
     * Takes a plain int, not a Definition.Company value. Callers must pass a number the native
     * side accepts.
     */
    public static native void setCompanyAboutInfo(int name);//use,做入参
    public static native void setShowGiftsButton(boolean enable);//use
    /**
     * Neither quitCheck nor ExitGame takes arguments. Their behaviour is defined natively.
     */
    public static native void quitCheck();
    public static native void ExitGame();
    public static native void setMonthSubscription(boolean enable);//use
    public static native void setShowHand(boolean enable);//use
    public static native void setLogInfoOpenState(boolean enable);//use
    public static native void setShowPostage(boolean enable);//use
    public static native void setUMengSubmit(boolean enable);//use
    public static native void setOpenFreeGift(boolean enable);//use
    public static native void setNewDrop1(boolean enable);//use
    public static native void setNewDrop2(boolean enable);//use
    public static native void setComplaint(boolean enable);//use
    public static native void setCopyright(boolean enable);//use
    /**
     * Another int input rather than a boolean switch.
     */
    public static native void setExcessType(int type);//use,做入参
    public static native void setD(boolean enable);//use
    public static native void setB(boolean enable);//use
    public static native void setC(boolean enable);//use
    public static native void setTariffWeakening(boolean enable);//use
    public static native void setE(boolean enable);//use
    public static native void setA(boolean enable);//use
    /**
     * Per its note, meant for the first launch only.
     */
    public static native void Run(boolean b);//用于第一次启动
}
