package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$PushMsgOrBuilder
        extends aeb
{

    public abstract int getFromuin();
    public abstract boolean hasFromuin();


    public abstract Donsonim$Msg getMsg();
    public abstract Donsonim$MsgOrBuilder getMsgOrBuilder();
    public abstract boolean hasMsg();
}
