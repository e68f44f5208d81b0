package com.valmerix;

/**
 * The view ids that the course creation form compares against.
 */
public final class ViewIds {
    public static final int rbStudent = R.id.rbStudent;
}
