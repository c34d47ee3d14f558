package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$RspUpMsgOrBuilder
        extends aeb
{

    public abstract int getMsgid();
    public abstract boolean hasMsgid();


    public abstract int getTime();
    public abstract boolean hasTime();


    public abstract int getTouin();
    public abstract boolean hasTouin();
}
