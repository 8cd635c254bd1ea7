package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * One of today's tasks: how often it was done and how often it counts.
 */
public class TaskInfo implements Serializable {

    private int finish_nums;
    private int max_times;

    public TaskInfo(int finish_nums, int max_times) {
        this.finish_nums = finish_nums;
        this.max_times = max_times;
    }

    public int getFinish_nums() {
        return finish_nums;
    }

    public int getMax_times() {
        return max_times;
    }
}
