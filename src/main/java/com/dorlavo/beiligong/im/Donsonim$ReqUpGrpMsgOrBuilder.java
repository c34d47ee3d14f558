package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqUpGrpMsgOrBuilder
        extends aeb
{

    public abstract int getGrpid();
    public abstract boolean hasGrpid();


    public abstract int getType();
    public abstract boolean hasType();


    public abstract Donsonim$Msg getMsg();
    public abstract Donsonim$MsgOrBuilder getMsgOrBuilder();
    public abstract boolean hasMsg();


    public abstract String getAtuserid();
    public abstract boolean hasAtuserid();
}
