package com.dorlavo.beiligong.im;

import unnamed.acc;
import unnamed.acd;
import unnamed.ads;
import unnamed.aec;

public enum Donsonim$Cmd
        implements aec {
    CMD_BEGIN(0, 0),
    CMD_LOGIN(1, 1),
    CMD_RELOGIN(2, 2),
    CMD_HEARTBEAT(3, 3),
    CMD_UPMSG(4, 4),
    CMD_PUSHMSG(5, 5),
    CMD_PUSHMSGACK(6, 6),
    CMD_UPGRPMSG(7, 7),
    CMD_PUSHGRPMSG(8, 8),
    CMD_PUSHGRPMSGACK(9, 9),
    CMD_OFFLINEMSG(10, 10),
    CMD_CHECKGRPMSG(11, 11),
    CMD_GETGRPMSG(12, 12),
    CMD_NOTICE(13, 13),
    CMD_NOTICEACK(14, 14);

    public static final int CMD_BEGIN_VALUE = 0;
    public static final int CMD_LOGIN_VALUE = 1;
    public static final int CMD_RELOGIN_VALUE = 2;
    public static final int CMD_HEARTBEAT_VALUE = 3;
    public static final int CMD_UPMSG_VALUE = 4;
    public static final int CMD_PUSHMSG_VALUE = 5;
    public static final int CMD_PUSHMSGACK_VALUE = 6;
    public static final int CMD_UPGRPMSG_VALUE = 7;
    public static final int CMD_PUSHGRPMSG_VALUE = 8;
    public static final int CMD_PUSHGRPMSGACK_VALUE = 9;
    public static final int CMD_OFFLINEMSG_VALUE = 10;
    public static final int CMD_CHECKGRPMSG_VALUE = 11;
    public static final int CMD_GETGRPMSG_VALUE = 12;

    public static final int CMD_NOTICE_VALUE = 13;
    public static final int CMD_NOTICEACK_VALUE = 14;
    private static ads<Donsonim$Cmd> internalValueMap =
            new ads<Donsonim$Cmd>() {
                @Override
                public Donsonim$Cmd findValueByNumber(int number) {
                    return Donsonim$Cmd.valueOf(number);
                }
            };

    private final int index;
    private final int value;

    private Donsonim$Cmd(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public static final acc getDescriptor() {
        return (acc) Donsonim.getDescriptor().b().get(0);
    }

    public static ads<Donsonim$Cmd> internalGetValueMap() {
        return internalValueMap;
    }

    public static Donsonim$Cmd valueOf(int number) {
        Donsonim$Cmd cmd;
        switch (number) {
            case 0:
                cmd = CMD_BEGIN;
                break;
            case 1:
                cmd = CMD_LOGIN;
                break;
            case 2:
                cmd = CMD_RELOGIN;
                break;
            case 3:
                cmd = CMD_HEARTBEAT;
                break;
            case 4:
                cmd = CMD_UPMSG;
                break;
            case 5:
                cmd = CMD_PUSHMSG;
                break;
            case 6:
                cmd = CMD_PUSHMSGACK;
                break;
            case 7:
                cmd = CMD_UPGRPMSG;
                break;
            case 8:
                cmd = CMD_PUSHGRPMSG;
                break;
            case 9:
                cmd = CMD_PUSHGRPMSGACK;
                break;
            case 10:
                cmd = CMD_OFFLINEMSG;
                break;
            case 11:
                cmd = CMD_CHECKGRPMSG;
                break;
            case 12:
                cmd = CMD_GETGRPMSG;
                break;
            case 13:
                cmd = CMD_NOTICE;
                break;
            case 14:
                cmd = CMD_NOTICEACK;
                break;
            default:
                cmd = null;
                break;
        }
        return cmd;
    }

    public static Donsonim$Cmd valueOf(acd acd) {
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

    private static final Donsonim$Cmd[] VALUES = {
            CMD_BEGIN, CMD_LOGIN, CMD_RELOGIN, CMD_HEARTBEAT, CMD_UPMSG, CMD_PUSHMSG, CMD_PUSHMSGACK, CMD_UPGRPMSG, CMD_PUSHGRPMSG,
            CMD_PUSHGRPMSGACK, CMD_OFFLINEMSG, CMD_CHECKGRPMSG, CMD_GETGRPMSG, CMD_NOTICE, CMD_NOTICEACK
    };

}
