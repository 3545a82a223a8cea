/*
 * Keeps the game's tasks. loadTasks reads task definitions from data/task.json into a map by id,
 * plus an index from each tag to task ids, after which loadProgress can restore saved state into
 * the known tasks. updateProgress first runs the daily reset check against a new DateRecord, then
 * advances every opened task filed under the tag. toJsonText writes all tasks out as a JSON array,
 * and one shared instance is made on the first getInstance call.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.evrofen.game.bubble.game.t.Task;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

public class TaskManager {
	public static final String TAG = TaskManager.class.getName();
	private static TaskManager instance = null;
	
	public ObjectMap<String, IntArray> tagTasks = new ObjectMap<String, IntArray>();
    public IntMap<Task> tasks = new IntMap<Task>();
    private DateRecord resetTime = new DateRecord();

    public TaskManager(){
    	// Starting at 1970-1-1 makes the first reset check see any later date as a new day.
    	resetTime.parse("1970-1-1 0:0:0");
    }
    
    public static TaskManager getInstance() {
        if (instance == null) {
        	instance = new TaskManager();
        }
        return instance;
    }
    /**
     * 载入存档
     */
    public void loadProgress(JsonValue jvMain) {
        if (jvMain != null) {
            Iterator<JsonValue> itr = jvMain.iterator();
            while (itr.hasNext()) {
                JsonValue jv = itr.next();
                int id = jv.getInt("id");
                // Saved entries whose id has no loaded task are skipped, so loadTasks must run
                // first.
                if(tasks.containsKey(id)){
                	Task task = tasks.get(id);
                	task.fromJson(jv);
                }
            }
        }
    }
    
    public void setResetTime(DateRecord rt){
    	resetTime.parse(rt.toString());
    }
    
    public void setResetTimeText(String str){
    	resetTime.parse(str);
    }
    
    public void updateProgress(String tagType, int value){
    	//检查日期，刷新所有
        resetIfNewDay(new DateRecord());
    	// An unknown tag does nothing, and tasks that are not opened are left alone.
    	if(tagTasks.containsKey(tagType)){
    		IntArray tasklist = tagTasks.get(tagType);
    		for(int taskId : tasklist.toArray()){
    			if(tasks.containsKey(taskId)){
    				Task task = tasks.get(taskId);
    				if(task.isOpened() && task.updateProgress(value)){
    				}
    			}
    		}
    	}
    	
    }
    
    public DateRecord getResetTime(){
    	return resetTime;
    }
    
    /**
     * The stored time always moves to now, reset or not. If the last time was the 3rd and now is
     * the 4th, opened tasks reset, and a later call on the 4th does not reset them again.
     */
    public void resetIfNewDay(DateRecord now){
    	if(isNewDay(now)){
    		dailyResetAll();
    	}
    	setResetTime(now);
    }

    /**
     * 读取进度表
     */
	public void loadTasks(){
		String content = SaveFileCodec.load(Gdx.files.internal("data/task.json"));
		JsonValue jvMain = new JsonReader().parse(content);
        Json json = new Json();
        for(Iterator<JsonValue> itr = jvMain.iterator(); itr.hasNext();){
        	JsonValue jv = itr.next();
        	Task task = json.fromJson(Task.class,jv.toString());
        	// tasktype is a comma-separated tag list: "a,b" files the id under both a and b, and a
        	// repeated tag adds the id twice.
        	String[] types = task.tasktype.split(",");
        	for(String tag : types){
        		if(!tagTasks.containsKey(tag)){
        			tagTasks.put(tag, new IntArray());
        		}
        		IntArray array = tagTasks.get(tag);
        		array.add(task.id);
        	}
        	
        	tasks.put(task.id, task);
        }
	}
    /**
     * 是否新的一天
     * @return
     */
    public boolean isNewDay(DateRecord resetTime){
    	// Only year, month and day are compared, so the time of day is ignored.
    	if(!(resetTime.getYear() == this.resetTime.getYear() && 
    			resetTime.getMonth() == this.resetTime.getMonth() && 
    			resetTime.getDay() == this.resetTime.getDay())){
			return true;
		}
		return false;
	}
    
    public int countRewardable(){
    	int v = 0;
    	for(Task task : tasks.values()){
    		if(task.canDrawReward()){
    			v++;
    		}
    	}
    	return v;
    }
    /**
     * 解除所有锁定任务
     */
    public void unlockTasks(){
    	for(Task task : tasks.values()){
    		if(!task.isOpened()){
    			task.state = 1;
    		}
    	}
    }
    
    public void dailyResetAll(){
    	for(Task task : tasks.values()){
    		if(task.isOpened()){
    			task.dailyReset();
    		}
    	}
    }
    
    public String toJsonText() throws IOException {
        StringWriter sw = new StringWriter();
        // Each task's toJson value becomes one array element, giving one entry per task.
        JsonSaveWriter jw = new JsonSaveWriter(sw);
        // begin array
        jw.beginArray();
        for (Task task : tasks.values()) {
            jw.writeValue(task.toJson());
        }
        jw.endArray();
        jw.close();
        return sw.toString();
    }
}
