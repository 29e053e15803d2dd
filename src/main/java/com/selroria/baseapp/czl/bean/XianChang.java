/*
 * Plain data holder for one list item: an id, author and user ids, text fields, flags, a count and
 * lists of photo strings. Every value is kept as text or a list of strings, and the getters and
 * setters only store and return references, with no parsing, copying or checks. All fields except
 * themes are package-private, so other classes in this package can read or write them directly,
 * not only through the accessors.
 */
package com.selroria.baseapp.czl.bean;

import java.util.ArrayList;
import java.util.List;

public class XianChang {
    String add_time;
    String aid;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
     * through getSphoto.
     */
    ArrayList<String> sphoto;
    /**
     * Unlike the other fields, this one is private and can only be reached through getThemes and
     * setThemes.
     */
    private List<String> themes;
    String articleurl;
    String intor;
    String nickname;
    String fouceflag;
    String portrait;
    String flag;
    String comment;
    /**
     * Stored and returned as the same list reference, like sphoto.
     */
    ArrayList<String> bphoto;
    String uid;
    /**
     * Kept as a string even though it holds a count, so callers must parse it before doing
     * arithmetic.
     */
    String pcount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    /**
     * Returns the raw time text exactly as it was set; no date parsing happens here.
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIntor() {
        return intor;
    }

    public void setIntor(String intor) {
        this.intor = intor;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFouceflag() {
        return fouceflag;
    }

    public void setFouceflag(String fouceflag) {
        this.fouceflag = fouceflag;
    }

    public List<String> getThemes() {
        return themes;
    }

    public void setThemes(List<String> themes) {
        this.themes = themes;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public ArrayList<String> getBphoto() {
        return bphoto;
    }

    public void setBphoto(ArrayList<String> bphoto) {
        this.bphoto = bphoto;
    }

    public ArrayList<String> getSphoto() {
        return sphoto;
    }

    public void setSphoto(ArrayList<String> sphoto) {
        this.sphoto = sphoto;
    }

    public String getArticleurl() {
        return articleurl;
    }

    public void setArticleurl(String articleurl) {
        this.articleurl = articleurl;
    }
}
