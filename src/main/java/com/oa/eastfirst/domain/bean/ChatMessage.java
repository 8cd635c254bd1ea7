package com.oa.eastfirst.domain.bean;

import android.graphics.Bitmap;

/**
 * One message of the feedback chat: the user's own (mine) or a reply from support, with a text
 * or a picture (Base64 on the server, a Bitmap once shown).
 */
public class ChatMessage {

    public long id;
    public boolean mine;
    public String text;
    public String image;
    public transient Bitmap bitmap;
}
