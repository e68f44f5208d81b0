package com.valmerix.activity;

/**
 * Shows the web API's answer to an application to create a course.
 */
public final class CourseCreationCallback extends ApiAnswerCallback {
    public final CreateCourseClickListener listener;
    public final String params;

    public CourseCreationCallback(CreateCourseClickListener listener, CreateCourseActivity activity, String params) {
        super(activity);
        this.listener = listener;
        this.params = params;
    }
}
