/*
 * Mutable holder for one saved template's settings, mirroring the TEMPLATES columns that
 * TemplateDatabase writes in insertTemplate and fills back in loadTemplate and loadTemplates. Its
 * setters and getters copy values without checks or conversion, so whatever the database returns,
 * including null strings, is kept as is. The constructor sets the overlay, color, path and
 * save-size values to 0 or empty strings, while the rest start at Java defaults: null for strings
 * and 0 for numbers.
 */
package com.altaria.textonphoto.storage;

public class TemplateData {
    /**
     * Row id in TEMPLATES; insertTemplate does not write it, so it only carries a real id on
     * objects read back from the database.
     */
    private int templateId;

    private String thumbUri;

    private String frameName;

    private String ratio;

    private String profileType;

    private String seekValue;

    private String type;

    private String tempPath;

    private String tempColor;

    private String overlayName;

    /**
     * Read only by loadTemplates, from column 12; loadTemplate leaves it null.
     */
    private String shapName;

    /**
     * Package-private numeric settings; loadTemplate fills only overlayOpacity and overlayBlur
     * here, because it reads just the first twelve columns, leaving the save sizes at 0.
     */
    int overlayOpacity, overlayBlur, saveImageHeight, saveImageWidth;
    /**
     * Float settings stored as text in TEMPLATES and restored through getFloat; only loadTemplates
     * fills them, and loadTemplate leaves them at 0.
     */
    float customWidth, customHeight, customX, customY, civWidth, civHeight;

    /**
     * Gives the overlay, color, path and save-size fields a defined start; thumbUri, frameName,
     * ratio, profileType, seekValue, type and shapName stay null until set.
     */
    public TemplateData() {
        this.overlayOpacity = this.overlayBlur = 0;
        this.overlayName = "";
        this.tempColor = "";
        this.tempPath = "";
        this.saveImageHeight = saveImageWidth = 0;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setCustomWidth(float customWidth) {
        this.customWidth = customWidth;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }


    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public void setCustomHeight(float customHeight) {
        this.customHeight = customHeight;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setCustomX(float customX) {
        this.customX = customX;
    }

    public void setOverlayBlur(int overlayBlur) {
        this.overlayBlur = overlayBlur;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRatio() {
        return ratio;
    }

    public void setCustomY(float customY) {
        this.customY = customY;
    }

    public void setSaveImageWidth(int saveImageWidth) {
        this.saveImageWidth = saveImageWidth;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setCivWidth(float civWidth) {
        this.civWidth = civWidth;
    }

    public void setSaveImageHeight(int saveImageHeight) {
        this.saveImageHeight = saveImageHeight;
    }

    public void setSeekValue(String seekValue) {
        this.seekValue = seekValue;
    }

    public String getSeekValue() {
        return seekValue;
    }

    public void setCivHeight(float civHeight) {
        this.civHeight = civHeight;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTempColor(String tempColor) {
        this.tempColor = tempColor;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public String getTempColor() {
        return tempColor;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public void setShapName(String shapName) {
        this.shapName = shapName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public int getOverlayBlur() {
        return overlayBlur;
    }

    public String getShapName() {
        return shapName;
    }

    public float getCustomWidth() {
        return customWidth;
    }

    public float getCustomHeight() {
        return customHeight;
    }

    public float getCustomX() {
        return customX;
    }

    public float getCustomY() {
        return customY;
    }

    public float getCivWidth() {
        return civWidth;
    }

    public float getCivHeight() {
        return civHeight;
    }

    public int getSaveImageWidth() {
        return saveImageWidth;
    }

    public int getSaveImageHeight() {
        return saveImageHeight;
    }

}
