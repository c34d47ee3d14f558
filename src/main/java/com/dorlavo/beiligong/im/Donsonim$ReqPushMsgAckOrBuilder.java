package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqPushMsgAckOrBuilder
        extends aeb
{

    public abstract int getFromuin();
    public abstract boolean hasFromuin();


    public abstract int getMsgid();
    public abstract boolean hasMsgid();
}
