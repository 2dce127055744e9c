/*
 * Holds one analytics event as a flat record. The Builder fixes the event time, time zone and time
 * offset at construction. fromSource then optionally copies category, action, label, their ids,
 * extras, section and log from a ZenbebexEvent. build() hands the builder to the EventModel
 * constructor, which copies each field across. The fields stay public and mutable after the build.
 */
package analytics.model;

import app.zenbebex.ZenbebexEvent;

import java.util.HashMap;
import java.util.Map;

public class EventModel {

    public long timeOfEvent;
    public int timeZone;
    public Long timeOffset;
    public String category;
    public Integer categoryId;
    public String action;
    public Integer actionId;
    public String label;
    public Integer labelId;
    /**
     * Refers to the same map object the builder held, so changes made through either one show in
     * both.
     */
    public Map<String, String> extra;
    public Integer sectionId;
    public String section;
    public String log;

    public EventModel(Builder builder) {
        timeOfEvent = builder.timeOfEvent;
        timeZone = builder.timeZone;
        timeOffset = builder.timeOffset;
        category = builder.category;
        categoryId = builder.categoryId;
        action = builder.action;
        actionId = builder.actionId;
        label = builder.label;
        labelId = builder.labelId;
        extra = builder.extra;
        sectionId = builder.sectionId;
        section = builder.section;
        log = builder.log;
    }

    @Override
    public String toString() {
        // The output is labelled ZenbebexEventModel. Only category, action and label are quoted,
        // and any null field prints as null.
        return "ZenbebexEventModel{" +
                "timeOfEvent=" + timeOfEvent +
                ", timeZone=" + timeZone +
                ", timeOffset=" + timeOffset +
                ", extra=" + extra +
                ", category='" + category + '\'' +
                ", action='" + action + '\'' +
                ", label='" + label + '\'' +
                ", categoryId=" + categoryId +
                ", actionId=" + actionId +
                ", labelId=" + labelId +
                ", sectionId=" + sectionId +
                ", section=" + section +
                ", log=" + log +
                '}';
    }

    public static class Builder {

        private final long timeOfEvent;
        private final int timeZone;
        private final Long timeOffset;

        private String category;
        private Integer categoryId;
        private String action;
        private Integer actionId;
        private String label;
        private Integer labelId;
        /**
         * Starts as an empty map so that build() without fromSource still yields a non-null extra.
         * fromSource replaces it with the map that getExtras returns.
         */
        private Map<String, String> extra = new HashMap<>();
        private Integer sectionId;
        private String section;
        private String log;

        /**
         * The three time values are final and fixed here. timeOffset is a boxed Long, so unlike
         * timeZone it can be null.
         */
        public Builder(long timeOfEvent, int timeZone, Long timeOffset) {
            this.timeOfEvent = timeOfEvent;
            this.timeZone = timeZone;
            this.timeOffset = timeOffset;
        }

        /**
         * Can be called more than once; every model built this way shares the builder's extra map.
         */
        public EventModel build() {
            return new EventModel(this);
        }

        /**
         * This is the only way to fill the optional fields, since there are no single-field
         * setters. It overwrites all of them at once and returns the builder for chaining.
         */
        public Builder fromSource(ZenbebexEvent zenbebexEvent) {
            category = zenbebexEvent.getCategory();
            categoryId = zenbebexEvent.getCategoryRes();
            action = zenbebexEvent.getAction();
            actionId = zenbebexEvent.getActionRes();
            label = zenbebexEvent.getLabel();
            labelId = zenbebexEvent.getLabelRes();
            extra = zenbebexEvent.getExtras();
            sectionId = zenbebexEvent.getSectionRes();
            section = zenbebexEvent.getSection();
            log = zenbebexEvent.getLog();
            return this;
        }
    }

}
