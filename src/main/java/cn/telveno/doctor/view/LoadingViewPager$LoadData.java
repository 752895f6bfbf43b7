package cn.telveno.doctor.view;

/**
 * Values match LoadingViewPager states 3, 4 and 5.
 */
public enum LoadingViewPager$LoadData {
    ERROR(3),
    EMPTY(4),
    SUCCESS(5);

    int value = 0;

    LoadingViewPager$LoadData(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
