/*
 * Lazily created holder of game tables and a bit-packed switch word. The static SHOW_POS array is
 * read and replaced by other classes. switchFlag packs bit flags, with the operator id kept in
 * bits 5 to 7 by setOperatorId and read back through getSwitchFlagIndex.
 */
package com.telteren.bubble.android;

/**
 * 配置参数
 */
public class ConfigParameter {
    public static ConfigParameter configParam=null;

   /**
    * A time in seconds; AndroidLauncher compares it with the current time divided by 1000.
    */
   public static long desTime = 1429070400;
    public static int[] SHOW_POS = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * 信息修改
     */
    public final String email = "admin@game.example";// 邮箱
    public final String phone = "";// 电话
    public final String time = "24小时";
    public final String[] BUY_NAME =
            { "购买畅玩礼包", "购买彩虹", "购买钢球", "回复体力","购买金币","","购买神秘宝箱","特惠礼包","通关礼包","辅助线礼包","获得炸弹"};

    String PAY_STR = "Thank you for your support!  ";
    String PAY_STR1 = "Thank you for your support! ";

    /**
     * Index-aligned with PAY_PRICE, with seventeen entries in each; index 8 uses PAY_STR1. PAY_STR
     * and PAY_STR1 must stay declared above this array, since instance field initializers run in
     * textual order.
     */
    public final String[] PAY_PRICE_MSG = { "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR,
            "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR,
            "[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR1,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR,"[#785A46]" + PAY_STR };

    public final String[] PAY_PRICE = { "19.0", "2.0", "4.0", "6.0",
            "8.0", "2.0", "19.0", "10.0", "29.0", "1.0" ,"4.0","2.0","8.0","8.0","8.0","8.0","8.0" };

    /**
     * Has fifteen rows that pair by index with payType, and each row here has the same length as
     * its payType row.
     */
    public final int[][] payConstant = { { 10, 15, 10, 760 },{ 2 },{ 3 },{ 5 }, { 960 },{ 1000 },{15,15,5},{500,10},{-2},{-1},{2},{-1},{-1},{-1},{-1}};
    public final int[][] payType = { { 0, 1, 2, 3 },{ 1 },{ 0 },{ 5 },{ 3 },{ 0 },{0,1,5},{3,0},{-2},{-1},{4},{-1},{-1},{-1},{-1}};

    public float[][] stengthValue = {{40, 40, 40}, {20, 20, 20}, {1, 0.6f, 0.4f}, {5, 5, 5},{1,1,1}};
    /**
     * Values are written doubled; for example, 240*2 is 480.
     */
    public int[][] strengthPrice = {{240*2, 440*2, 900*2}, {500*2, 1000*2, 2500*2} , {290*2, 500*2, 1400*2}, {290*2, 500*2, 1900*2},{240*2, 440*2, 900*2}};
    public int spinInitValue = 100;
    public int spinAddValue = 100;

    //店内价格
    public int[] enterGameToolPrice = {50,300,400,500};
    //店内道具的数量
    public int[] enterGameToolNum = {1,3,3,3};

    //翻牌中的概率
    public final int SPIN_PROBABILITY[] = {225, 225, 225, 0, 225,100};

    public final int winGiftGoldPro[][] = { { 10,825 }, { 40, 100 }, { 80, 50 },  {120, 20 }, { 200, 5 },
            { 500, 0 }, { 600, 0 }, { 800, 0 }, { 1250, 0 }  };

    public final int[][] timeStepScore ={{2,50}, {2,100} };


    public int useItemTipCount = 3;

    /**
     * switchFlag 按位存放开关，第5～7位为渠道号
     * */
    private int operatorId = 0;
    private int switchFlag = 0;




    private String userID= "000000000";

    /**
     * Built on the first call, and every later call returns the same object, so values set through
     * it persist.
     */
    public static ConfigParameter getInstance() {
        if (configParam == null) {
            configParam = new ConfigParameter();
        }
        return configParam;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }



    public int getSwitchFlag() {
        return switchFlag;
    }
    public void setSwitchFlag(int switchFlag) {
        this.switchFlag = switchFlag;
    }
    public int getOperatorId() {
        return operatorId;
    }

    /**
     * Clears bits 5 to 7 with mask 0xff1f, which keeps only bits 0–4 and 8–15, then adds
     * operatorId shifted left by 5. For example, switchFlag 0x65 with operatorId 2 reads 3 in bits
     * 5–7; masking leaves 0x05, and adding 64 gives 0x45. An operatorId above 7 carries into bit 8
     * and above, because it is added rather than masked.
     */
    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;

        //先删除原来的渠道号
        System.out.println("-----------------------before handle SwitchFlag=" + this.switchFlag);
        int rightNum = getSwitchFlagIndex(5, 7);
        if (rightNum != 0) {
            switchFlag = switchFlag & 0xff1f;
        }
        System.out.println("------------------------after handle SwitchFlag=" + this.switchFlag);
        //再添加现在的渠道号
        switchFlag = switchFlag + (operatorId << 5);
    }




    /**
     * Function : getSwitchFlagIndex(int beginIndex, int endIndex)
     * @param beginIndex 起始位置（第0位开始）
     * @param endIndex 结束位(等于起始位则为读取一位，否则是 起始位～结束位所组合的数字）
     * @return -1 beginIndex > endIndex 或 beginIndex < 0 出错，否则为计算的整数值
     */
    public int getSwitchFlagIndex(int beginIndex, int endIndex) {
        // Builds a mask of bits beginIndex..endIndex by summing powers of two, then ANDs and
        // shifts down. For (5,7) the mask is 32+64+128=224, and switchFlag 0x65 gives 96 >> 5 = 3.
        // A reversed or negative range returns -1.
        int reValue = switchFlag;
        int tmpInt = 0;
        if ((endIndex >= beginIndex)&&(beginIndex>=0)) {
            for (int i = beginIndex; i <= endIndex; i++) {
                tmpInt += Math.pow(2, i);
            }
            reValue = reValue & tmpInt;
            reValue = reValue >> beginIndex;
        } else {
            System.out.println("getSwitchFlagIndex beginIndex <endIndex error"); reValue = -1;
        }
        return reValue;
    }

}
