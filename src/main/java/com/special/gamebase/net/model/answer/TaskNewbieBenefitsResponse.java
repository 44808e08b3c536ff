/*
 * Holds a newbie benefits list response: the data object gives a day count, a page number and a
 * list of task entries, each carrying its id, level, name, status, award, type and two progress
 * integers.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

/**
 * 描述: 新手福利列表
 */
public class TaskNewbieBenefitsResponse extends BaseHttpResponse {
    public  DataBean data;

    public static class DataBean
    {
        public  int  task_days;
        public  List<TaskList> task_list;
        public  int  page;
    }

    public static class TaskList
    {
         public  int  task_id;
         public  int  task_level;
         public  String  task_name;
         public  int  task_status;
         public  int   task_award;
         public  int  current_num;
         public  int  finish_condition;
         public  int  task_type;
    }

}
