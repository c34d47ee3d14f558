package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqNoticeOrBuilder
        extends aeb
{

    public abstract int getNoticeid();
    public abstract boolean hasNoticeid();


    public abstract int getCount();
    public abstract boolean hasCount();
}
