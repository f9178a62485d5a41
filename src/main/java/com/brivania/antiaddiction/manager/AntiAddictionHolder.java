package com.brivania.antiaddiction.manager;

public final class AntiAddictionHolder {

    public AntiAddictionHolder() {
        manager = AntiAddictionManager.getInstance();
    }

    public AntiAddictionManager manager;
}
