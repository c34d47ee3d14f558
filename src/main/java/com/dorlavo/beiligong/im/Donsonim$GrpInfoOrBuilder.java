package com.dorlavo.beiligong.im;

import unnamed.aeb;

public interface Donsonim$GrpInfoOrBuilder
        extends aeb {

    public abstract int getGrpid();

    public abstract boolean hasGrpid();

    public abstract int getMsgid();

    public abstract boolean hasMsgid();

    public abstract int getReadid();

    public abstract boolean hasReadid();
}
