package com.dorlavo.beiligong.im;

import java.util.List;

import unnamed.aeb;

public abstract
interface Donsonim$ReqCheckGrpMsgOrBuilder
        extends aeb
{

    public abstract List<Integer> getGrpidList();
    public abstract int getGrpidCount();
    public abstract int getGrpid(int index);


    public abstract int getType();
    public abstract boolean hasType();
}
