package cn.telveno.doctor.activity;

/**
 * 地图点击监听（位置页面只留了这个类型的字段）
 */
public interface MapClickListener {
}
