package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RichMsgOrBuilder
        extends aeb
{

    public abstract Donsonim$MsgType getType();
    public abstract boolean hasType();


    public abstract String getMsg();
    public abstract boolean hasMsg();
}
