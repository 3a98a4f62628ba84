/*
 * A mutable bean with a setter for every field, but getters only for title, description,
 * firstImage and viewerUrl. SharePresenter builds its share text from title, description and
 * viewerUrl.
 */
package com.common.base.template.bean;

/**
 * A shared project: the page's title, description, cover image and viewer address.
 */
public class MyProjectModel {
    /**
     * These four fields are set but never read inside this class.
     */
    private String secondaryCategoryId;
    private String type;
    private String editorVersion;
    private String uid;
    private String title;
    private String description;
    private String firstImage;
    private String viewerUrl;

    public void setSecondaryCategoryId(String secondaryCategoryId) { this.secondaryCategoryId = secondaryCategoryId; }
    public void setType(String type) { this.type = type; }
    public void setEditorVersion(String editorVersion) { this.editorVersion = editorVersion; }
    public void setUid(String uid) { this.uid = uid; }
    /**
     * All fields start null. SharePresenter drops a null title, description or viewerUrl from its
     * share text, but still puts the title in as the subject even when it is null.
     */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getFirstImage() { return firstImage; }
    public void setFirstImage(String firstImage) { this.firstImage = firstImage; }
    public String getViewerUrl() { return viewerUrl; }
    public void setViewerUrl(String viewerUrl) { this.viewerUrl = viewerUrl; }
}
