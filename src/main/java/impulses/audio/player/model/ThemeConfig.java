/*
 * Holds per-instance display settings and two static color fields shared across the process;
 * setColor is the only method that writes the statics.
 */
package impulses.audio.player.model;

import android.graphics.Color;

public class ThemeConfig {

    /**
     * New instances start from this parsed value, not from the static defaultColor, so setColor on
     * one instance does not change the starting color of the next.
     */
    private int color = Color.parseColor("#af7817");
    private boolean visible = true;
    private boolean expanded = false;
    /**
     * Starts at 0.4; no range is enforced by the setter.
     */
    private float opacity = 0.4f;
    public static int defaultColor = Color.parseColor("#af7817");
    /**
     * Stays 0 until some instance calls setColor.
     */
    public static int currentColor;

    public ThemeConfig() {
        this.visible = true;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Both statics follow the last color set on any instance.
        ThemeConfig.defaultColor = color;
        ThemeConfig.currentColor = this.color;
    }

    public float getOpacity(){
        return opacity;
    }
    public void setOpacity(float opacity){
        this.opacity = opacity;
    }
    public boolean getVisible(){
        return visible;
    }
    public void setVisible(boolean visible){
        this.visible = visible;
    }
    public void setExpanded(boolean expanded){this.expanded = expanded;}
    public boolean getExpanded(){return expanded;}

}
