package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqUpMsgOrBuilder
        extends aeb
{

    public abstract int getTouin();
    public abstract boolean hasTouin();


    public abstract Donsonim$Msg getMsg();
    public abstract Donsonim$MsgOrBuilder getMsgOrBuilder();
    public abstract boolean hasMsg();
}
