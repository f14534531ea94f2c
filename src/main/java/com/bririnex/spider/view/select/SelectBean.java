/*
 * Mutable holder that both configures a selection box and carries its current choice. SelectBox
 * reads the view ids and the parent list from it in its constructor. It then writes the picked
 * parent and child codes, the name and the positions back into the same instance and passes that
 * instance to the two-level result listener. It has only plain getters and setters with no checks,
 * so any field may be null or zero until it is set.
 */
package com.bririnex.spider.view.select;

import com.bririnex.spider.bean.InfoBean;

import java.util.ArrayList;

public class SelectBean {
    /**
     * Parent options. SelectBox shows them after an extra leading unlimited row, so a grid index
     * is the list index plus one.
     */
    private ArrayList<InfoBean> parentInfos;

    /**
     * SelectBox compares the initial value with "0" to decide whether a child list is loaded at
     * start, and sets it to null when the unlimited row is picked.
     */
    private String parentCode;
    private String parentId;
    private String parentName;
    private String parentType;

    private String subCode;
    private String subName;

    /**
     * Stored already shifted by one for the leading unlimited child row, and reset to 0 whenever a
     * new child list is requested.
     */
    private int subPosition;
    private int parentPosition;

    /**
     * Layout ids that SelectBox passes to findViewById. A parentIvId of 0 makes the Activity-based
     * constructor skip the icon.
     */
    private int parentTvId;
    private int parentIvId;
    private int parentLyId;
    private int parentGvId;

    /**
     * A non-null view for subRlId is what switches SelectBox into the two-level mode.
     */
    private int subGvId;
    private int subRlId;
    private int subStatusPbId;

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getParentTvId() {
        return parentTvId;
    }

    public void setParentTvId(int parentTvId) {
        this.parentTvId = parentTvId;
    }

    public int getParentIvId() {
        return parentIvId;
    }

    public void setParentIvId(int parentIvId) {
        this.parentIvId = parentIvId;
    }

    public int getParentLyId() {
        return parentLyId;
    }

    public void setParentLyId(int parentLyId) {
        this.parentLyId = parentLyId;
    }

    public int getParentGvId() {
        return parentGvId;
    }

    public void setParentGvId(int parentGvId) {
        this.parentGvId = parentGvId;
    }

    public ArrayList<InfoBean> getParentInfos() {
        return parentInfos;
    }

    public void setParentInfos(ArrayList<InfoBean> parentInfos) {
        this.parentInfos = parentInfos;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public int getSubGvId() {
        return subGvId;
    }

    public void setSubGvId(int subGvId) {
        this.subGvId = subGvId;
    }

    public int getSubRlId() {
        return subRlId;
    }

    public void setSubRlId(int subRlId) {
        this.subRlId = subRlId;
    }

    public int getSubStatusPbId() {
        return subStatusPbId;
    }

    public void setSubStatusPbId(int subStatusPbId) {
        this.subStatusPbId = subStatusPbId;
    }
}
