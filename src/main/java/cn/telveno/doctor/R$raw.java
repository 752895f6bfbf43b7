/*
 * Holds IDs of raw files, read through openRawResource or MediaPlayer.create.
 */
package cn.telveno.doctor;

public final class R$raw {
    public static final int beep=0x7f060000;
    public static final int outgoing=0x7f060001;
}
