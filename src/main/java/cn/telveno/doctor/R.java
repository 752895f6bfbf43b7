package cn.telveno.doctor;

public final class R {
}
