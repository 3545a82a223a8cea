/*
 * Tracks one task's progress and its state, a small integer that moves from open (1) to complete
 * (2) to rewarded (3). updateProgress adds to progress and completes an open task once it reaches
 * max. drawReward pays a completed task's reward JSON into PlayData and marks it rewarded.
 * dailyReset reopens daily tasks. toJson saves id, progress and state, and fromJson restores
 * progress and state; the remaining fields describe the task and are not saved here. Both state
 * changes call MapScreen.me.updateTaskNum when a map screen exists, so the map's task count stays
 * current.
 */
package com.evrofen.game.bubble.game.t;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.evrofen.game.bubble.game.model.PlayData;
import com.evrofen.game.bubble.screens.MapScreen;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

public class Task {

    public int id = -1;

    /**
     * 任务类型，1每日任务
     */
    public int type = 0;

    /**
     * 任务状态 0 未开放，1 已开放，2 完成，3 已领取
     */
    public int state = 0;

    /**
     * 任务进度
     */
    public int progress = 0;

    /**
     * Target progress; -1 until set. Completion and both display forms compare against or divide
     * by it.
     */
    public int max = -1;

    public String name;

    public String detail;

    /**
     * 任务奖励JSON字串
     */
    public String reward;
    public String reward_info;

    /**
     * 图标
     */
    public String icon;

    /**
     * 前往关卡类型
     */
    public int goto_type = 0;
    /**
     * 任务跳转关卡
     */
    public String go_to;
    /**
     * true 以百分比方式显示进度
     */
    public boolean show_percent = false;
    /**
     * 任务需要完成点爆炸
     */
    public int fin_bomb_num = 0;
    /**
     * 任务需要完成购买礼包
     */
    public int fin_buygift_num = 0;
    /**
     * 任务需要完成连续通关
     */
    public int fin_passlevel_num = 0;
    /**
     * 任务需要完成通关新关卡
     */
    public int fin_newlevel_num = 0;
    /**
     * 任务需要完成击杀BOSS
     */
    public int fin_killboss_num = 0;
    /**
     * 任务需要完成使用道具
     */
    public int fin_useitem_num = 0;
    /**
     * 任务需要累积获取积分
     */
    public int fin_totalscore_num = 0;
    /**
     * 任务需要消耗HP
     */
    public int fin_strength_num = 0;
    /**
     * 任务类别
     */
    public String tasktype;

    /**
     * True only while the task is complete but not yet claimed.
     */
    public boolean canDrawReward() {
        return state == 2;
    }

    public void dailyReset() {
        if (type == 1) {
            // A closed task (state 0) stays closed; an open, completed or even claimed daily task
            // goes back to open with progress 0.
            if (state > 0) {
                progress = 0;
                state = 1;
            }
        }
    }

    public boolean drawReward() {
        if (canDrawReward()) {
            JsonReader reader = new JsonReader();
            // The reward is a JSON object; each member's name is passed to PlayData.updateTools
            // with its value as an int amount.
            JsonValue root = reader.parse(reward);
            Iterator<JsonValue> iterator = root.iterator();
            while (iterator.hasNext()) {
                JsonValue v = iterator.next();
                PlayData.updateTools(v.name, v.asInt());
            }
            // State becomes 3 before PlayData.save, so the claimed state is persisted and
            // canDrawReward blocks a second claim.
            state = 3;
            PlayData.save();
            if (MapScreen.me != null) {
                MapScreen.me.updateTaskNum();
            }
        }
        return canDrawReward();
    }

    public void fromJson(JsonValue root) {
        // A null root leaves the current progress and state unchanged.
        if (root != null) {
            progress = root.getInt("progress");
            state = root.getInt("state");
        }
    }

    public boolean isCompleted() {
        return state >= 2;
    }

    public boolean isOpened() {
        return state >= 1;
    }

    public boolean isRewarded() {
        return state > 2;
    }

    public String toJson() throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonWriter writer = new JsonWriter(stringWriter);
        writer.object();
        writer.set("id", id);
        writer.set("progress", progress);
        writer.set("state", state);
        writer.pop();
        writer.close();
        return stringWriter.toString();
    }

    public String toShowString() {
        String pg;
        if (show_percent) {
            // Integer percentage, truncated: progress 3 and max 4 give 75.0, shown as "75/100".
            int p = (int) (progress * 100.0 / max);
            pg = "" + p + "/100";
        } else {
            pg = "" + progress + "/" + max;
        }
        return pg;
    }

    public boolean updateProgress(int delta) {
        progress += delta;
        // Only an open, not yet complete task changes state, and progress is clamped to max. For
        // example, progress 8, max 10 and delta 5 give 13, so state becomes 2 and progress becomes
        // 10. For a closed or completed task the delta is still added, but the state does not
        // change.
        if (state > 0 && state < 2 && progress >= max) {
            state = 2;
            progress = max;
            if (MapScreen.me != null) {
                MapScreen.me.updateTaskNum();
            }
        }
        return canDrawReward();
    }
}
