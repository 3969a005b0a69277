/*
 * Posted to ResourceManager's handler to give the originating task's callback the elective-course
 * flag; the sender checks that callback for null before posting.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class ElectiveCourseResultRunnable implements Runnable{
    final ElectiveCourseCheckRunnable task;
    final boolean haveElectiveCourse;
    ElectiveCourseResultRunnable(ElectiveCourseCheckRunnable task,boolean haveElectiveCourse){
        this.task = task;
        this.haveElectiveCourse = haveElectiveCourse;
    }
    @Override
    public void run() {
        task.callback.onResult(haveElectiveCourse);
    }
}
