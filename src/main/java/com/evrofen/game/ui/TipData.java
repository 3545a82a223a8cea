/*
 * Holds one tip: its text, position, scale, display time and colour. setColorHex keeps the hex
 * string and also fills the Color object, so getColor reflects the last hex set.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.graphics.Color;

public class TipData {
    private int id; //id
    private float x; //横坐标
    private float y; //纵坐标
    private float scale; //缩放
    /**
     * Updated in place by setColorHex, so callers of getColor get this same object.
     */
    private Color color = new Color();
    private String colorHex;
    private String text;
    private float showSecond; //显示持续时间

    public String getColorHex() {
        return colorHex;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Expects at least eight hex digits in RRGGBBAA order, each pair divided by 255; FF800080
     * gives r 1.0, g about 0.50, b 0 and a about 0.50. Shorter text throws
     * StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException.
     */
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        String rHex = colorHex.substring(0, 2);
        String gHex = colorHex.substring(2, 4);
        String bHex = colorHex.substring(4, 6);
        String aHex = colorHex.substring(6, 8);

        int r = Integer.parseInt(rHex, 16);
        float floatR = r * 1.0f / 255;

        int g = Integer.parseInt(gHex, 16);
        float floatG = g * 1.0f / 255;

        int b = Integer.parseInt(bHex, 16);
        float floatB = b * 1.0f / 255;

        int a = Integer.parseInt(aHex, 16);
        float floatA = a * 1.0f / 255;

        color.set(floatR, floatG, floatB, floatA);

    }

    public float getScale() {
        return scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Color getColor() {
        return color;
    }

    public void setY(float y) {
        this.y = y;
    }


    public float getX() {
        return x;

    }

    public void setShowSecond(float showSecond) {
        this.showSecond = showSecond;
    }

    public float getY() {
        return y;
    }

    public String getText() {
        return text;
    }

    public float getShowSecond() {
        return showSecond;
    }
}
