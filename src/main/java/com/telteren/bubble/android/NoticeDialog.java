/*
 * Implements the game's PayInterface on Android. Purchase and exit requests are handed to a
 * Connect object, which is built with this instance. Purchase results come back through
 * sendSuccess and sendFail, which post them to the game. The remaining getters read tables from
 * the ConfigParameter singleton and repackage them as libGDX IntArray or Array values.
 */
package com.telteren.bubble.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble.game.p.PayInterface;

public class NoticeDialog  implements PayInterface {
    
    final String TAG = "NoticeDialog";
    /**
     * Receives this instance at construction, so Connect holds a reference back to the dialog;
     * sendMessage and exit both go through it.
     */
    private Connect connect ;
    public NoticeDialog()
    {
        connect = new Connect(this);
    }

	
	public void moreGame()
	{
	}
	
	
	@Override
	public void exit()
	{
	    connect.exit();
	}

	@Override
	public void recordLog(String Logc)
	{
	}

	@Override
	public void sendMessage(final int payIndex)
	{
	    connect.sendMessage(payIndex);
	}

	
    /** 充值成功后，发送该消息给底层 */
    public void sendSuccess()
    {
        // postRunnable queues the callback for the libGDX application thread, so GMessage is
        // called there rather than on the Android thread that reported the payment result.
        Gdx.app.postRunnable(new Runnable() {
            public void run()
            {
                GMessage.sendSuccess();
            }
        });
    }

    /** 充值失败后，发送该消息给底层 */
    public void sendFail()
    {
        Gdx.app.postRunnable(new Runnable() {
            public void run()
            {
                GMessage.sendFail();
            }
        });
    }
    
    
    /**
     * 获取充值的价格信息，显示在充值对话框上
     * @param index 充值数目的索引，该数目被显示在对话框上
     * @return 返回 待展示的 信息
     */
    public String getPayPriceMessage(int index)
    {
        // Both tables are checked because the template and the price are read at the same index; a
        // miss in either one logs and yields an empty string.
        if (index >= ConfigParameter.getInstance().PAY_PRICE.length || index < 0)
        {
            Gdx.app.error(TAG, "getPayPriceMessage payIndex err 1");
            return "";
        }

        if (index >= ConfigParameter.getInstance().PAY_PRICE_MSG.length || index < 0)
        {
            Gdx.app.error(TAG, "getPayPriceMessage payIndex err 2");
            return "";
        }
        // Rewrites entry 9 of the shared price table on every call, so a later getPayPrice(9) sees
        // the value picked here: "1.0" when switch flag (5, 7) equals 2, otherwise "0.1".
        if (ConfigParameter.getInstance().getSwitchFlagIndex(5, 7)== 2) {
        	ConfigParameter.getInstance().PAY_PRICE[9] = "1.0";
		}else {
			ConfigParameter.getInstance().PAY_PRICE[9] = "0.1";
		}

        // Example: index 9 with the flag at 2 formats PAY_PRICE_MSG[9] with "1.0" filling its
        // placeholder.
        return String.format(ConfigParameter.getInstance().PAY_PRICE_MSG[index],ConfigParameter.getInstance().PAY_PRICE[index]);
    }
    
    
    /**
     * 获取显示在充值上的图片位置
     * @param payIndex 充值索引，超出范围时返回 -1
     * @return 图片位置ID
     */
    public int getPayMessageType(int payIndex)
    {
        int id = -1;
        if (payIndex >= ConfigParameter.SHOW_POS.length || payIndex < 0)
        {
            id = -1;
        }else {
            id = ConfigParameter.SHOW_POS[payIndex];
        }
        
        return id;
    }
    
    
    /**
     * 获取轮盘中随机值的权重
     * @param index 轮盘的随机值
     * @return 索引值对应的权重
     */
    public int getSpinProbability(int index)
    {
        // The index must lie within SPIN_PROBABILITY, as no range check is done here.
        return ConfigParameter.getInstance().SPIN_PROBABILITY[index];
    }
    
    /** 获取轮盘中随机值的权重列表 */
    public IntArray getSpinProArray()
    {
        IntArray arr = new IntArray();
        
        for (int i = 0; i < ConfigParameter.getInstance().SPIN_PROBABILITY.length; i++)
        {
            arr.add(ConfigParameter.getInstance().SPIN_PROBABILITY[i]);
        }
        
        return arr;
    }
    
    @Override
    public float getMsgStrengthValue(int which, int index)
    {
        // Out-of-range which or index logs and returns -1.0f; index is compared with the length of
        // row 0, so all rows are taken to be that long.
        if (which >= ConfigParameter.getInstance().stengthValue.length || index >= ConfigParameter.getInstance().stengthValue[0].length)
        {
            Gdx.app.error(TAG, "getMsgStrengthValue which or index error which="+which+"   index="+index);
            return -1.0f; //返回异常
        }else
        {
            return ConfigParameter.getInstance().stengthValue[which][index];
        }
    };
    
    @Override
    public int getMsgStrengthPrice(int which, int index)
    {
        
        // Here index is checked against the row that which selects; a miss logs and falls back to
        // a price of 320.
        if (which >= ConfigParameter.getInstance().strengthPrice.length || index >= ConfigParameter.getInstance().strengthPrice[which].length)
        {
            Gdx.app.error(TAG, "getMsgStrengthPrice which or index error which="+which+"   index="+index);
            return 320;
        }
        else
        {
            return ConfigParameter.getInstance().strengthPrice[which][index];
        }
    };
    
    @Override
    public int getMsgEnGameToolPrice(int index)
    {
        // A too-large index logs and falls back to a price of 123.
        if (index >= ConfigParameter.getInstance().enterGameToolPrice.length)
        {
            Gdx.app.error(TAG, "getMsgEnGameToolsPrice index error="+index);
            return 123;
        }
        else
        {
            return ConfigParameter.getInstance().enterGameToolPrice[index];
        }
    }
    
    @Override
    public int getMsgEnGameToolNum(int index)
    {
        // A too-large index logs and falls back to a count of 3.
        if (index >= ConfigParameter.getInstance().enterGameToolNum.length)
        {
            Gdx.app.error(TAG, "getMsgEnGameToolNum index error="+index);
            return 3;
        }else
        {
            return ConfigParameter.getInstance().enterGameToolNum[index];
        }
    }
    
    
    
    @Override
    public int getMsgSpinPrice(int time)
    {
        // A negative time is only logged; the price is still computed from it.
        if (time < 0) Gdx.app.log("NotichDialog", "getMsgSpinPrice time low zero,time="+time);
        
        // The price grows linearly with each spin: with time 3 it is spinInitValue plus three
        // times spinAddValue.
        return ConfigParameter.getInstance().spinInitValue + ConfigParameter.getInstance().spinAddValue * time;
    }
    
    @Override
    public IntArray getMsgPayConstant()
    {
        // Rows are flattened in row order, so a 2x3 table gives six values; getMsgPayNum returns
        // the same data with row boundaries kept.
        IntArray arr = new IntArray();
        
        for (int i = 0; i < ConfigParameter.getInstance().payConstant.length; i++)
        {
            for (int j = 0; j < ConfigParameter.getInstance().payConstant[i].length; j++)
            {
                arr.add(ConfigParameter.getInstance().payConstant[i][j]);
            }
        }
        
        return arr;
    }
    
    @Override
    public String getPayPrice(int index)
    {
        return ConfigParameter.getInstance().PAY_PRICE[index];
    }
    
    @Override
    public void exitGame()
    {
        Connect.exitGame();
    }
    
    @Override
    public IntArray getWinGoftGold()
    {
        // Takes column 0 of each row; getWinGoftPro takes column 1 in the same order, so the two
        // lists line up by position.
        IntArray arr = new IntArray();
        
        for (int i = 0; i < ConfigParameter.getInstance().winGiftGoldPro.length; i++)
        {
            arr.add(ConfigParameter.getInstance().winGiftGoldPro[i][0]);
        }
        
        return arr;
    }
    
    @Override
    public IntArray getWinGoftPro()
    {
        IntArray arr = new IntArray();
        for (int i = 0; i < ConfigParameter.getInstance().winGiftGoldPro.length; i++)
        {
            arr.add(ConfigParameter.getInstance().winGiftGoldPro[i][1]);
        }
        
        return arr;
    }
    
    
    @Override
    public IntArray getTimeStepScore()
    {
        // Flattens timeStepScore in row order into a single list.
        IntArray arr = new IntArray();
        
        for (int i = 0; i < ConfigParameter.getInstance().timeStepScore.length; i++)
        {
            for (int j = 0; j < ConfigParameter.getInstance().timeStepScore[i].length; j++)
            {
                arr.add(ConfigParameter.getInstance().timeStepScore[i][j]);
            }
        }
        
        return arr;
    }
    
    @Override
    public Array<IntArray> getMsgPayType()
    {
        // Each payType row becomes its own IntArray, so row boundaries survive.
        Array<IntArray> arr = new Array<IntArray>();
        
       for (int i = 0; i < ConfigParameter.getInstance().payType.length; i++)
       {
           IntArray numIntArray = new IntArray();
           for (int j = 0; j < ConfigParameter.getInstance().payType[i].length; j++)
           {
               numIntArray.add(ConfigParameter.getInstance().payType[i][j]);
           }
           
           arr.add(numIntArray);
       }
        
        return arr;
    }
    
    @Override
    public Array<IntArray> getMsgPayNum()
    {
        Array<IntArray> arr = new Array<IntArray>();
        
        for (int i = 0; i < ConfigParameter.getInstance().payConstant.length; i++)
        {
            IntArray numIntArray = new IntArray();
            for (int j = 0; j < ConfigParameter.getInstance().payConstant[i].length; j++)
            {
                numIntArray.add(ConfigParameter.getInstance().payConstant[i][j]);
            }
            
            arr.add(numIntArray);
        }
         
         return arr;
    }
    
    @Override
    public String getServiceEmail()
    {
        String email = "service@mail.example";
        if (email == null || email == "" )
        {
            return null;
        }
        return email;
    }

    @Override
    public String getServicePhone()
    {
        String phone = "";
        if (phone == null || phone == "" )
        {
            return null;
        }
        return phone;
    }

    @Override
    public String getServiceTime()
    {
        String time = "24小时";
        if (time == null || time == "" )
        {
            return null;
        }
        return time;
    }
    
    @Override
    public int getUseItemTipCount()
    {
        return ConfigParameter.getInstance().useItemTipCount;
    }
    
    /** 限时免费的截至日期 */
    @Override
    public long getDesTime()
    {
        // Read from a static field of ConfigParameter rather than from the singleton instance.
        return ConfigParameter.desTime;
    }

    @Override
    public int getSwitchFlag()
    {
        return ConfigParameter.getInstance().getSwitchFlag();
    }

	@Override
	public String getUserID() {
		
		return ConfigParameter.getInstance().getUserID();
	}
}
