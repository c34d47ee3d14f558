package com.dorlavo.beiligong.im;

import unnamed.aeb;

public interface Donsonim$ReqGetGrpMsgOrBuilder
        extends aeb {

    public abstract int getGrpid();

    public abstract boolean hasGrpid();

    public abstract int getMsgid();

    public abstract boolean hasMsgid();

    public abstract int getCount();

    public abstract boolean hasCount();

    public abstract int getType();

    public abstract boolean hasType();
}
