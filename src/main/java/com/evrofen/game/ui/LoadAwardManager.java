/*
 * Runs the daily login reward calendar through a lazily created singleton. loadData parses
 * loadAward.json, read either as plain text or through SaveFileCodec, into parallel lists of
 * points, awards and tips, and caps reward counts; it must run before buildDialog, which reads
 * data. buildDialog finds today's day with updateCurIndex and lays out a 540x960 table of day
 * markers. Clicking a marker leads to addRewardButton, whose actions call showRewardDialog to
 * grant tools and then ClaimRewardRunnable to record the claim. saveData writes the same JSON
 * layout back, encrypted.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class LoadAwardManager {
	/**
	 * Created by the first getInstance call, which checks and assigns without locking.
	 */
	private static LoadAwardManager instance;
	/**
	 * Null until loadData runs; hasData reports this, while buildDialog and the click chain use it
	 * without checking.
	 */
	AwardData data = null;
	/*
	 * 每类奖励的图标
	 */
	private String ballIcons[] = new String[]{"ball_d","ball_r","energy","ball_g","ball_z","energy"};
	public boolean enabled = false;
	/**
	 * Created once from commonEffects; later buildDialog calls clear and reuse the same Dialog.
	 */
	Dialog dialog = null;
	private Table table = null;
	private float margin = 70f;

	/**
	 * These three hold the entries buildDialog picked for curIndex. addRewardButton, addPointImage
	 * and showRewardDialog read them, so they stay null until a build finds a valid day.
	 */
	private LoadAwardData currentItem = null;
	private AwardPoint currentPoint = null;
	private TipData currentTip = null;
	/**是否可领取*/
	boolean canClaim = false;
	/*
	 * 为true时读取未加密的配置文件
	 */
	public boolean plainText = false;
	/** 当前领取奖励第index天，-1:无效 */
	int  curIndex = 0;
	/**
	 * 计算有多少个奖励
	 */
	private int countPositive(int dayIndex,LoadAwardData aData) {
		// Counts how many entries of aData's nums are above zero; dayIndex is not read. For nums
		// [1,0,3] the result is 2.
		int count = 0;
		for(int i = 0;i<aData.getNums().length;i++) {
			if(aData.getNums()[i] > 0) {
				count ++;
			}
		}
		return  count;
	}

	/**
	 * 增加一天的奖励相关按钮/图片
	 */
	void addRewardButton(int index) {
		// The background comes from currentItem, the entry picked for curIndex, whatever index is
		// passed.
		TextureRegion backgroundItem = GameAssets.INSTANCE.loadAwardEffects
				.findRegion(currentItem.getBgImage());

		ImageButton rewardItem = new ImageButton(new TextureRegionDrawable(backgroundItem));
		rewardItem.setOrigin(Align.center);
		rewardItem.setTouchable(Touchable.enabled);
		rewardItem.setTransform(true);
		
		// Config y counts from the top of the 960-high design space, so 960 - y turns it into
		// stage y. A point at (200, 300) puts the button at (150, 660).
		rewardItem.setPosition(
				data.getPoints().get(index).getX() - 50,
				960f - data.getPoints().get(index).getY());
		countPositive(index,currentItem);
		// Index k picks both the icon in ballIcons and the count in nums, so types can have no
		// more than six entries. Only slots whose type is above zero get an icon and a label.
		for(int k = 0;k<data.getAwards().get(index).getTypes().length;k++) {
			if(data.getAwards().get(index).getTypes()[k] > 0) {
				Image icon = new Image(GameAssets.INSTANCE.bubbleEffects
						.findRegion(ballIcons[k]));	
				icon.setOrigin(Align.center);
				// Slot 3 sits 30 left of centre instead of 10, and its label 20 further left. With
				// button width 120 and icon width 40, the icon x is 30 for other slots and 10 for
				// slot 3.
				if(k == 3){ 
					icon.setPosition(rewardItem.getWidth() / 2
							- icon.getWidth() / 2-30, backgroundItem.getRegionHeight() / 2
							- icon.getHeight() / 2 + 20);
				}else{
					icon.setPosition(rewardItem.getWidth() / 2
							- icon.getWidth() / 2-10, backgroundItem.getRegionHeight() / 2
							- icon.getHeight() / 2 + 20);
				}
				rewardItem.addActor(icon);
				
				NumberLabel numberLabel = new NumberLabel(
						GameAssets.INSTANCE.numberEffects.findRegion("num_supply"),"","x",0,0);
				numberLabel.setAlign(0);
				numberLabel.setScale(0.8f);
				
				numberLabel.setValue("x"+data.getAwards()
					.get(index).getNums()[k]);
				if(k == 3){
					numberLabel.setPosition(rewardItem.getWidth() / 2
							- icon.getWidth() / 2+icon.getWidth()-40
								, backgroundItem.getRegionHeight() / 2
							- icon.getHeight() / 2 + 20);
				}else{
					numberLabel.setPosition(rewardItem.getWidth() / 2
							- icon.getWidth() / 2+icon.getWidth()-20
								, backgroundItem.getRegionHeight() / 2
							- icon.getHeight() / 2 + 20);
				}
				rewardItem.addActor(numberLabel);
			}
			
		}
		
		
		// Only today's button grants and claims: ShowRewardRunnable runs first, then
		// ClaimRewardRunnable 0.5 s later, which also removes the button.
		if(curIndex == index) {
			rewardItem.addAction(Actions.sequence(
					Actions.run(new ShowRewardRunnable(this,index)),
					Actions.delay(0.5f),
							Actions.run(new ClaimRewardRunnable(this, rewardItem, index))));
		}
	 table.addActor(rewardItem);
	 table.invalidate();
		
	 // Any other day's button is a preview: it fades in, holds for 0.5 s, fades out over 0.5 s and
	 // is then removed.
	 if(index != curIndex) {
		 //如果不是今天的，就消失
		rewardItem.addAction(Actions.sequence(
				Actions.fadeIn(0.1f),
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f), 
				Actions.run(new RemoveButtonRunnable(this, rewardItem))));
	 }
	}
		
	/**
	 * 发放奖励并显示提示文字
	 */
	final void showRewardDialog(int index,int[] types,int[] counts) {
			float y = 100f;
			for(int i = 0;i<types.length;i++) {
				// Slot i is granted through PlayData.updateTools(i, count), and only for slots
				// whose type is positive.
				if(types[i] > 0) {
					PlayData.updateTools(i, counts[i]);
					y = y + 50;
				}
			}
			
			// The text comes from the tip at index, while duration, colour and scale come from
			// currentTip. ShowRewardRunnable calls this only for curIndex, so both refer to the
			// same tip.
			String text = data.getTips().get(index).getText();

			MapScreen.me.refreshGoldEnergy();
			GuiTools.showDialogMovingText(dialog,text, 270f, 480f,
					0,250,currentTip.getShowSecond(),currentTip.getColor(),currentTip.getScale());
	}

	public static LoadAwardManager getInstance() {
		if (null == instance) {
			instance = new LoadAwardManager();
		}
		return instance;
	}
   final void addPointImage(){
	   // Uses the same -30 offsets as the markers in buildDialog, so the claimed stamp lines up
	   // with today's marker.
	   Image backgroundImage = new Image(
				GameAssets.INSTANCE.loadAwardEffects.findRegion(currentPoint.getImageAwardPath()));
		backgroundImage.setPosition(data
				.getCurrentPoint().getX() - 30, 960f
				- data.getCurrentPoint().getY() - 30);
		table.addActor(backgroundImage);
   }
   /**
    * 奖励点上flag动画效果
    */
	private void addFlagAnimation() {
		// The flag sits 60 above today's marker (y + 30 against the marker's - 30) and bobs 30 up
		// and back each second. A repeat count of -1 keeps it looping.
		Image image = new Image(GameAssets.INSTANCE.selectEffects
				.findRegion("flag"));
		image.setOrigin(Align.center);
		image.setPosition(data
				.getCurrentPoint().getX() - 30, 960f
				- data.getCurrentPoint().getY() + 30);
		image.addAction(Actions.repeat(
				-1,
				Actions.sequence(Actions.moveBy(0, 30f, 0.5f),
						Actions.moveBy(0, -30f, 0.5f))));
		table.addActor(image);
	}
	/**
	 * 标记今天已领取登录奖励
	 */
	final void markLoginAwardClaimed() {
			// 当天已领取
			PlayData.setGetTodayLoadAward(false);
			// The today flag was cleared just before this, so canTakeToday's same-day branch now
			// returns false. The stored date is then set to now, so every later check today takes
			// that branch.
			PlayData.setRecordGetLoginAwardDate(true);
			PlayData.getLastGetLoginAwardDate().setToNow();
	}

	/**
	 * Returns the first day whose claim flag is false, returns days when all are claimed, or
	 * returns -1 when the config has 31 or more days. With 7 days and days 0 to 2 claimed it
	 * returns 3.
	 */
	private int findFirstUnclaimed() {
		int firstUnclaimed = -1;
		if (data.getDays() >= 31) {
			Gdx.app.error("Load", "load file days  error");
			return firstUnclaimed;
		}
		// 查找第几天未领取，全部已领取时为天数
		firstUnclaimed = data.getDays();
		for (int i = 0; i < data.getDays(); i++) {
			// 第i天尚未领取
			if (PlayData.getLoadAwardIndex(i) == false) {
				firstUnclaimed = i;
				break;
			}
		}
		return firstUnclaimed;
	}

	/**
	 * 限制每类奖励最大数量
	 */
	private void clampRewardCounts() {
		// Slot 3 is capped at 99 and slots 0-2, 4 and 5 at 2. For example, counts [5,0,0,150] with
		// types [1,0,0,1] become [2,0,0,99]; slots with a type of 0 or less are left as read.
		if (data == null || data.getDays() <= 0) {
			return;
		}
		for (int day = 0; day < data.getDays(); day++) {
			LoadAwardData item = data.getAwards().get(day);
			int[] types = item.getTypes();
			int[] counts = item.getNums();
			for (int i = 0; i < types.length; i++) {
				if (types[i] <= 0) {
					continue;
				}
				switch (i) {
				case 0:
				case 1:
				case 2:
				case 4:
				case 5:
					if (counts[i] > 2) {
						counts[i] = 2;
					}
					break;
				case 3:
					if (counts[i] > 99) {
						counts[i] = 99;
					}
					break;
				default:
					break;
				}
			}
			// Storing the array back through setNums keeps the caps whether or not getNums hands
			// out a copy.
			item.setNums(counts);
		}
	}

	// =================================================================================
	// gettings setters
	// =================================================================================
	public AwardData getData() {
		return data;
	}

	// =================================================================================
	// load & save Datas
	// =================================================================================
	public void loadTypes(JsonValue jsonData) {
		// Keys are the string indexes "0", "1" and so on, and data.awards must already hold an
		// entry for each key, so this only works after loadData.
		for (int i = 0; i < jsonData.size; i++) {
			JsonValue type = jsonData.get(i + "");
			int[] types = new int[type.size];
			for (int k = 0; k < type.size; k++) {
				types[k] = type.getInt(k + "");
			}
			data.awards.get(i).setTypes(types);
		}
	}

	public void loadNums(JsonValue jsonData) {
		for (int i = 0; i < jsonData.size; i++) {
			JsonValue num = jsonData.get(i + "");
			int[] nums = new int[num.size];
			for (int k = 0; k < num.size; k++) {
				nums[k] = num.getInt(k + "");
			}
			data.awards.get(i).setNums(nums);
		}
	}
	
	public boolean   hasData() {
		return data != null;
	}
public Dialog  buildDialog() {
	// A later build clears the reused dialog and table, so markers from the last build do not pile
	// up.
	if(null == dialog) {
		dialog = GameAssets.INSTANCE.commonEffects.createDialog();
	}else {
		dialog.clear();
	}
	if(null == table) {
		table = new Table();
	}else {
		table.clear();
	}
	// The background texture is loaded through AssetLoader before getTexture reads it.
	AssetLoader.load("background/award_bg.jpg");
	Image backgroundImage = new Image(
			AssetLoader.getTexture("background/award_bg.jpg"));
	table.setBackground(backgroundImage.getDrawable());
	table.setSize(540f, 960f);
	 Image titleImage = new Image(
				GameAssets.INSTANCE.loadAwardEffects.findRegion("award"));
		titleImage.setOrigin(Align.center);
		// Centres the title across the 540-wide design space at height 800.
		titleImage.setPosition((540/2 - titleImage.getWidth()/2),800);
		table.addActor(titleImage);
	 // updateCurIndex sets curIndex as well as returning whether today can be claimed.
	 canClaim = updateCurIndex();
	 // canClaim is only true when curIndex is a real day, so these fields and the flag are set
	 // only for an index from 0 to days - 1.
	 if(canClaim || (curIndex >= 0 &&  curIndex < data.getDays())) {
		 data.setCurrentPoint(data.getPoints().get(curIndex));
		 data.setCurrentAward(data.getAwards().get(curIndex));
		 data.setCurrentTip(data.getTips().get(curIndex));		
		 currentItem = data.getAwards().get(curIndex);
		 currentPoint = data.getPoints().get(curIndex);
		 currentTip = data.getTips().get(curIndex);
		  addFlagAnimation();
	 }
    // curIndex is -1 for a config of 31 or more days, or when day 0 cannot be claimed yet. In that
    // case no markers are built and null is returned, so callers must check for it.
    if(curIndex == -1){
    	Gdx.app.error("Load", "curIndex error");
       return null;
    }
   
    // Builds one marker per configured day, indexed by its position in the data; each marker's
    // listener carries its own day index.
    for (int i = 0; i < data.getDays(); i++) {
    	//和数据索引一致，而不是当前挑战索引
    	AwardPoint ap = data.getPoints().get(i);
		ImageButton levelPosButton = new ImageButton(
				new TextureRegionDrawable(GameAssets.INSTANCE.loadAwardEffects
						.findRegion(ap.getImageName())));	
		
		levelPosButton.setOrigin(Align.center);
		
		levelPosButton.setPosition(
				ap.getX() - 30,
				960f - ap.getY() - 30);

		levelPosButton.addListener(new AwardItemClickListener(this,i));
		table.addActor(levelPosButton);
		// A claimed day gets a disabled marker with the claimed image laid over it at the same
		// spot.
		if (PlayData.getLoadAwardIndex(i)) {
			//已领取的不可点击
			levelPosButton.setTouchable(Touchable.disabled);
			Image claimedImage = new Image(
					GameAssets.INSTANCE.loadAwardEffects.findRegion(ap.getImageAwardPath()));
			claimedImage.setPosition(ap.getX() - 30, 960f
					- ap.getY() - 30);
			table.addActor(claimedImage);
		} 
	}
    
    
    //在最后添加关闭按钮，确保显示在上面
	ImageButton closeButton = new ImageButton(
			new TextureRegionDrawable(GameAssets.INSTANCE.loadAwardEffects
					.findRegion("award_close")));
	closeButton.setOrigin(Align.center);
	closeButton.setPosition(
			540f - closeButton.getWidth() - 10,
			960f - closeButton.getHeight() - 10);
	   closeButton.addListener(new CloseDialogListener(this));
    table.addActor(closeButton);
	dialog.add(table);
	
	 return dialog;
}
	/**
	 * 计算当前领取奖励的索引
	 * 
	 * @return 今天是否可以领取
	 */
	public boolean updateCurIndex() {
		// If the first unclaimed day can be claimed today, the result is true. If it cannot,
		// curIndex steps back to the last claimed day, for example from 3 to 2. When every day is
		// claimed, curIndex stays at days unless the last claim was today, in which case it drops
		// to the final day.
		boolean should = false;
		curIndex = findFirstUnclaimed();
		if(-1 != curIndex){
			if(curIndex == data.getDays()) {
				// 所有奖励都已领取，最后一天是今天领取的则停在最后一天
				if (PlayData.getLastGetLoginAwardDate().getYear() ==   Calendar.getInstance().get(Calendar.YEAR)
						&&PlayData.getLastGetLoginAwardDate().getMonth() ==   Calendar.getInstance().get(Calendar.MONTH)
								&& PlayData.getLastGetLoginAwardDate().getDay() ==   Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
				) {
					curIndex--;
				} 
			}else if(curIndex < data.getDays()){
				//检查当天是否已奖
				 if(canTakeToday()) {
					should = true;
				}else{
					curIndex--;
				}
			}
		}
		return should;
	}
	/**
	 * 检查当天是否可以领取
	 */
	public boolean canTakeToday() {
		// A null date means nothing has been claimed yet: a fresh DateRecord is stored and the
		// first day is allowed.
		if (PlayData.getLastGetLoginAwardDate() == null) {
			PlayData.setLastGetLoginAwardDate(new DateRecord());
			return true; // 可以领取，允许显示首日奖励
		}
			// Year, month and day of the stored date are compared with today in that order; any
			// earlier stored date sets the today flag and returns true.
			if (PlayData.getLastGetLoginAwardDate().getYear() < 
					Calendar.getInstance().get(Calendar.YEAR)) { 
				// 不同年
				PlayData.setGetTodayLoadAward(true);
				return true;
			}
			if (PlayData.getLastGetLoginAwardDate().getYear() ==
					Calendar.getInstance().get(Calendar.YEAR) ) { 
				// 同年不同月
				if(PlayData.getLastGetLoginAwardDate().getMonth() < 
						Calendar.getInstance().get(Calendar.MONTH)) {
					PlayData.setGetTodayLoadAward(true);
					return true;
				}else if(PlayData.getLastGetLoginAwardDate().getMonth() ==   
						Calendar.getInstance().get(Calendar.MONTH)) {
					//同月不同天
					if(PlayData.getLastGetLoginAwardDate().getDay() <   
							Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						// The flag set here stays true until markLoginAwardClaimed clears it, so
						// same-day checks keep answering true until the claim is made.
						PlayData.setGetTodayLoadAward(true);
						return true;
					}else if(PlayData.getLastGetLoginAwardDate().getDay() ==   
							Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						//同天
						return PlayData.isGetTodayLoadAward();
					}
				}
				// Reached when the stored month, or the stored day within the same month, is after
				// today's.
				return false;
			} 
			// Reached when the stored year is after today's.
			return false;
	}
	public void loadData() {
		// An existing AwardData is kept, so a second call fills the same object.
		if (null == data) {
			data = new AwardData();
		}
		String fileData = null;

		try {
			// plainText selects a raw UTF-8 read; otherwise SaveFileCodec decodes the file.
			if (plainText) {
				fileData = Gdx.files.internal(PathUtil.resolvePath("loadAward.json")).readString("utf-8");
			} else {
				fileData = SaveFileCodec.load(Gdx.files.internal(PathUtil.resolvePath("loadAward.json")));
			}
			// A missing or empty file returns here and leaves data as it was.
			if (null == fileData) {
				return;
			}
			if (0 == fileData.length()) {
				return;
			}
		} catch (Exception e) {
			// Read errors are only logged; parsing below runs only if fileData was set.
			Gdx.app.debug("Load",
					"load error:" + e.getMessage());
			e.printStackTrace();
		}
		if (null != fileData) {
			
		JsonValue jsonData = new JsonReader()
				.parse(fileData);
		//parse points
		JsonValue award = jsonData.get("award");
		data.setDays(award.getInt("days"));
		data.setClasses(award.getInt("classess"));
		JsonValue points = award.get("points");
		// Each list is created only when missing, sized to the point count.
		if(null == data.points) {
			data.points = new ArrayList<AwardPoint>(points.size);
		}
		if(null == data.awards) {
			data.awards = new ArrayList<LoadAwardData>(points.size);
		}
		if(null == data.tips) {
			data.tips = new ArrayList<TipData>(points.size);
		}
		// Each point entry adds one item to points, awards and tips, so index i refers to the same
		// day in all three lists.
		for(int i = 0;i<points.size;i++) {
			JsonValue jp = points.get(i);
			JsonValue pd = jp.get("pointData");
			AwardPoint point = new AwardPoint();
			point.setId(pd.getInt("id"));
			point.setX(pd.getFloat("x"));
			point.setY(pd.getFloat("y"));
			point.setWidth(pd.getFloat("width"));
			point.setHeight(pd.getFloat("height"));
			point.setImageName(pd.getString("imageName"));
			point.setScale(pd.getFloat("scale"));
			point.setImageAwardPath(pd.getString("imageAwardPath"));
			data.points.add(point);
			//loadaward
			JsonValue loadAward = jp.get("loadAward");
			LoadAwardData loadData = new LoadAwardData();
			loadData.setIsGet(loadAward.getBoolean("is_get"));
			// bg_image, the tip id and the tip scale are optional; every other key here is read
			// without a check.
			if(loadAward.has("bg_image")) {
				loadData.setBgImage(loadAward.getString("bg_image"));
			}
			JsonValue num = loadAward.get("num");
			int[] nums = new int[num.size];
			for(int k = 0;k<num.size;k++) {
				nums[k] = num.getInt(k+"");
			}
			loadData.setNums(nums);
			JsonValue type = loadAward.get("type");
			int[] types = new int[type.size];
			for(int k = 0;k<type.size;k++) {
				types[k] = type.getInt(k+"");
			}
			loadData.setTypes(types);
			data.awards.add(loadData);
			//tips
			JsonValue tips = jp.get("tips");
			TipData tipData = new TipData();
			if (tips.has("id"))
				tipData.setId(tips.getInt("id"));
			tipData.setX(tips.getFloat("x"));
			tipData.setY(tips.getFloat("y"));
			if (tips.has("scale")) {
				tipData.setScale(tips.getFloat("scale"));
			}
			tipData.setShowSecond(tips.getFloat("show_second"));
			tipData.setColorHex(tips.getString("color"));
			tipData.setText(tips.getString("text"));
			data.tips.add(tipData);
		}
		clampRewardCounts();
		}
	}

	public void saveData() {
		try {
			// Writes the loadData layout back with points keyed "1" to days; each pointData id
			// equals its key's number, and tip ids are not written.
			StringWriter writer = new StringWriter();
			JsonWriter json = new JsonWriter(writer);
			json.object();
			json.object("award");
			json.set("days", data.getDays());
			json.set("classess", data.getClasses());
			json.object("points");
			// Loops over days, so points, awards and tips must each hold at least that many
			// entries.
			for (int i = 0; i < data.getDays(); i++) {
				json.object("" + (i + 1));
				json.object("pointData");
				json.set("id", i + 1);
				AwardPoint point = data.getPoints().get(i);
				json.set("x", point.getX());
				json.set("y", point.getY());
				json.set("width", point.getWidth());
				json.set("height", point.getHeight());
				json.set("imageName", point.getImageName());
				json.set("scale", point.getScale());
				json.set("imageAwardPath", point.getImageAwardPath());
				// Each pop closes the innermost open object, here pointData; later pops close num,
				// type, loadAward, tips and the day entry in turn.
				json.pop();
				LoadAwardData loadObj = data.getAwards().get(i);
				json.object("loadAward");
				json.set("is_get", loadObj.isGet());
				json.set("bg_image", loadObj.getBgImage());

				json.object("num");
				for (int k = 0; k < loadObj.getNums().length; k++) {
					json.set(k + "", loadObj.getNums()[k]);
				}
				json.pop();
				json.object("type");
				for (int k = 0; k < loadObj.getTypes().length; k++) {
					json.set(k + "", loadObj.getTypes()[k]);
				}
				json.pop();
				json.pop();
				//tips
				TipData tipData = data.getTips().get(i);
				json.object("tips");
				json.set("x", tipData.getX());
				json.set("y", tipData.getY());
				json.set("scale", tipData.getScale());
				json.set("show_second", tipData.getShowSecond());
				json.set("color", tipData.getColorHex());
				json.set("text", tipData.getText());
				json.pop();
				json.pop();
			}
			// The final three pops close points, award and the root object, in that order.
			json.pop();
			json.pop();
			json.pop();
			String result = writer.toString();
			// The JSON text is encrypted with SaveFileCodec and written with append set to false,
			// replacing any existing file.
			String str = SaveFileCodec.encrypt(result);
			Gdx.files
					.local(PathUtil.resolvePath("loadAward.json"))
					.writeString(str, false, "utf-8");
		}catch(Exception e) {
			Gdx.app.debug("Load",
					"save error:" + e.getMessage());
			e.printStackTrace();
		}
	}

}
