package com.dorlavo.beiligong.im;

import unnamed.aeb;

public abstract
interface Donsonim$ReqNoticeAckOrBuilder
        extends aeb
{

    public abstract int getNoticeid();
    public abstract boolean hasNoticeid();
}
