package com.dorlavo.beiligong.im;

import unnamed.acc;
import unnamed.acd;
import unnamed.ads;
import unnamed.aec;

public enum Donsonim$MsgType
        implements aec {
    Msg_Text(0, 0),
    Msg_Pic(1, 1),
    Msg_Audio(2, 2),
    Msg_File(3, 3),
    Msg_Notice(4, 4),
    Msg_Offline(5, 5);

    public static final int Msg_Text_VALUE = 0;
    public static final int Msg_Pic_VALUE = 1;
    public static final int Msg_Audio_VALUE = 2;
    public static final int Msg_File_VALUE = 3;

    public static final int Msg_Notice_VALUE = 4;
    public static final int Msg_Offline_VALUE = 5;
    private static ads<Donsonim$MsgType> internalValueMap =
            new ads<Donsonim$MsgType>() {
                @Override
                public Donsonim$MsgType findValueByNumber(int number) {
                    return Donsonim$MsgType.valueOf(number);
                }
            };

    private final int index;
    private final int value;

    private Donsonim$MsgType(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public static final acc getDescriptor() {
        return (acc) Donsonim.getDescriptor().b().get(1);
    }

    public static ads<Donsonim$MsgType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Donsonim$MsgType valueOf(int number) {
        Donsonim$MsgType msgType;
        switch (number) {
            case 0:
                msgType = Msg_Text;
                break;
            case 1:
                msgType = Msg_Pic;
                break;
            case 2:
                msgType = Msg_Audio;
                break;
            case 3:
                msgType = Msg_File;
                break;
            case 4:
                msgType = Msg_Notice;
                break;
            case 5:
                msgType = Msg_Offline;
                break;
            default:
                msgType = null;
                break;
        }
        return msgType;
    }

    public static Donsonim$MsgType valueOf(acd acd) {
        if (acd.e() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[acd.d()];
    }

    public final acc getDescriptorForType() {
        return getDescriptor();
    }

    public final int getNumber() {
        return value;
    }

    public final acd getValueDescriptor() {
        return (acd) getDescriptor().d().get(index);
    }

    private static final Donsonim$MsgType[] VALUES = {
            Msg_Text, Msg_Pic, Msg_Audio, Msg_File, Msg_Notice, Msg_Offline
    };

}
