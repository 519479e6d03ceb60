package com.welsavel;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the custom permission name declared for cloud-to-device messages.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.welsavel.permission.C2D_MESSAGE";
    }
}
