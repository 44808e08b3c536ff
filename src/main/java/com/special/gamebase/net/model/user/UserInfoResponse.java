/*
 * Maps the user profile response. Its "data" object splits into account (balance, next withdraw
 * amount, red packet rain info), answer (quiz counters, question version, today's withdraw
 * records), user (id, avatar, nickname) and tasks (a seven-day new-user flag). Each nested class
 * is a static holder whose fields are bound to JSON keys by @SerializedName, so Java names such as
 * dataBean or accountBean can differ from the keys. With Gson, any object whose key is absent
 * stays null, so callers walk the chain with null checks. The only getter with logic is
 * getQuestion_version, which turns null into an empty string.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class UserInfoResponse extends BaseHttpResponse{

    /**
     * The key "data" binds here even though the field is named dataBean. The annotation string,
     * not the field name, must match the payload.
     */
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Groups the four sections of the payload. Each reference may be null independently when its
     * key is missing.
     */
    public static class DataBean {
        @SerializedName("account")
        private AccountBean accountBean;

        public AccountBean getAccountBean() {
            return accountBean;
        }

        public void setAccountBean(AccountBean accountBean) {
            this.accountBean = accountBean;
        }

        /**
         * Like accountBean, this field sits among the accessors. Gson binds by annotation, not
         * declaration order, so fields can be moved freely.
         */
        @SerializedName("answer")
        private AnswerBean answerBean;
        @SerializedName("user")
        private UserBean user;

        public AnswerBean getAnswerBean() {
            return answerBean;
        }

        public void setAnswerBean(AnswerBean answerBean) {
            this.answerBean = answerBean;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public TaskBean getTasks() {
            return tasks;
        }

        public void setTasks(TaskBean tasks) {
            this.tasks = tasks;
        }

        /**
         * Declared after its accessors. Binding uses the "tasks" key regardless of position.
         */
        @SerializedName("tasks")
        private TaskBean tasks;


        /**
         * Each section is appended through its own toString, and a null section prints as the text
         * "null" rather than throwing.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "accountBean=" + accountBean +
                    ", answerBean=" + answerBean +
                    ", user=" + user +
                    ", tasks=" + tasks +
                    '}';
        }

        /**
         * Wraps only the seven-day new-user object. Reading its flag needs both tasks and
         * getTask_7_day_new_user checked for null first.
         */
        public static class TaskBean {
            public Task_7_Day getTask_7_day_new_user() {
                return task_7_day_new_user;
            }

            public void setTask_7_day_new_user(Task_7_Day task_7_day_new_user) {
                this.task_7_day_new_user = task_7_day_new_user;
            }

            @SerializedName("task_7_day_new_user")
            private Task_7_Day task_7_day_new_user;

            @Override
            public String toString() {
                return "TaskBean{" +
                        "task_7_day_new_user=" + task_7_day_new_user +
                        '}';
            }
        }

        /**
         * Quiz progress: five int counters default to 0 when absent, plus a version string and a
         * list of today's withdraw records.
         */
        public static class AnswerBean {
            @SerializedName("checkpoint")
            private int checkpoint;
            @SerializedName("correct")
            private int correct;
            @SerializedName("level")
            private int level;
            @SerializedName("next_withdraw_node")
            private int next_withdraw_node;
            @SerializedName("cont_correct")
            private int cont_correct;

            @SerializedName("question_version")
            private String question_version;

            public int getCheckpoint() {
                return checkpoint;
            }

            public void setCheckpoint(int checkpoint) {
                this.checkpoint = checkpoint;
            }

            public int getCorrect() {
                return correct;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getNext_withdraw_node() {
                return next_withdraw_node;
            }

            public void setNext_withdraw_node(int next_withdraw_node) {
                this.next_withdraw_node = next_withdraw_node;
            }

            public int getCont_correct() {
                return cont_correct;
            }

            public void setCont_correct(int cont_correct) {
                this.cont_correct = cont_correct;
            }


            public int getTodayCorrectCount() {
                return todayCorrectCount;
            }

            public void setTodayCorrectCount(int todayCorrectCount) {
                this.todayCorrectCount = todayCorrectCount;
            }

            /**
             * Bound to "today_correct_count", although it is declared after its getter and setter.
             */
            @SerializedName("today_correct_count")
            private int todayCorrectCount;

            /**
             * Returns "" instead of null when the key was absent or explicitly null, so callers
             * can compare or concatenate without a check. A null passed to the setter also reads
             * back as "".
             */
            public String getQuestion_version() {
                if (question_version == null) {
                    return "";
                }
                return question_version;
            }

            public void setQuestion_version(String question_version) {
                this.question_version = question_version;
            }

            @Override
            public String toString() {
                return "AnswerBean{" +
                        "checkpoint=" + checkpoint +
                        ", correct=" + correct +
                        ", level=" + level +
                        ", next_withdraw_node=" + next_withdraw_node +
                        ", cont_correct=" + cont_correct +
                        '}';
            }

            /**
             * Public with no accessor, and null when the key is absent, so iterate only after a
             * null check. Each element maps one object of the "today_withdraw_info" array.
             */
            @SerializedName("today_withdraw_info")
            public ArrayList<DailyWithBean> todayWithdrawInfo;

            /**
             * One record in today's withdraw list. The timestamp is a long, and the amount and
             * level are ints.
             */
            public static class DailyWithBean {
                @SerializedName("timestamp")
                public long timestamp;

                @SerializedName("amount")
                public int amount;

                @SerializedName("level")
                public int level;
            }
        }

        /**
         * Profile strings. Each may be null when its key is missing, since the getters return the
         * raw field.
         */
        public static class UserBean {
            @SerializedName("user_id")
            private String user_id;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("nickname")
            private String nickname;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            @Override
            public String toString() {
                return "UserBean{" +
                        "user_id='" + user_id + '\'' +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }
        }

        /**
         * Account figures: two int amounts plus the nested red packet rain object, which may be
         * null.
         */
        public static class AccountBean {
            @SerializedName("balance")
            private int balance;
            @SerializedName("next_withdraw_amount")
            private int next_withdraw_amount;

            /**
             * The capitalized field name is only the Java side. The payload key is
             * "red_packet_rain_info".
             */
            @SerializedName("red_packet_rain_info")
            private RedPacketRainIfo RedPacketRainIfoBean;


            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getNext_withdraw_amount() {
                return next_withdraw_amount;
            }

            public void setNext_withdraw_amount(int next_withdraw_amount) {
                this.next_withdraw_amount = next_withdraw_amount;
            }

            public RedPacketRainIfo getRedPacketRainIfoBean() {
                return RedPacketRainIfoBean;
            }

            public void setRedPacketRainIfoBean(RedPacketRainIfo RedPacketRainIfoBean) {
                this.RedPacketRainIfoBean = RedPacketRainIfoBean;
            }

            @Override
            public String toString() {
                return "AccountBean{" +
                        "balance=" + balance +
                        ", next_withdraw_amount=" + next_withdraw_amount +
                        ", RedPacketRainIfoBean=" + RedPacketRainIfoBean +
                        '}';
            }

            /**
             * Red packet rain settings: an integer count and a float range. Unlike the int amounts
             * elsewhere in this response, the money bounds here keep fractional values.
             */
            public static class RedPacketRainIfo {
                @Override
                public String toString() {
                    return "RedPacketRainIfo{" +
                            "red_packet_times=" + red_packet_times +
                            ", max_money=" + max_money +
                            ", min_money=" + min_money +
                            '}';
                }

                public int getRed_packet_times() {
                    return red_packet_times;
                }

                public void setRed_packet_times(int red_packet_times) {
                    this.red_packet_times = red_packet_times;
                }

                public float getMax_money() {
                    return max_money;
                }

                public void setMax_money(float max_money) {
                    this.max_money = max_money;
                }

                public float getMin_money() {
                    return min_money;
                }

                public void setMin_money(float min_money) {
                    this.min_money = min_money;
                }

                /**
                 * The annotation binds the short key "ct" to red_packet_times. The line comment
                 * between annotation and field does not detach it.
                 */
                @SerializedName("ct")
                //次数
                private int red_packet_times;
                /**
                 * The max and min bounds are read as given. No check here ensures that min_money
                 * is at most max_money.
                 */
                @SerializedName("max_money")
                private float max_money;
                @SerializedName("min_money")
                private float min_money;

            }
        }

        /**
         * Single flag from "task_7_day_new_user". A missing "is_active" key leaves it false, the
         * same as an explicit false.
         */
        public static class Task_7_Day {
            @SerializedName("is_active")
            private boolean is_active;

            /**
             * The JavaBean "is" prefix is added to a field already starting with is_, so the
             * getter reads isIs_active.
             */
            public boolean isIs_active() {
                return is_active;
            }

            public void setIs_active(boolean is_active) {
                this.is_active = is_active;
            }

            @Override
            public String toString() {
                return "Task_7_Day{" +
                        "is_active=" + is_active +
                        '}';
            }
        }
    }
}
