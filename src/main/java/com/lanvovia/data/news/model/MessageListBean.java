package com.lanvovia.data.news.model;

/**
 * One entry of the message center (the newest message of one kind). No screen reads a field of it
 * yet: MessageListViewModel hands the list on as it came.
 */
public class MessageListBean {
}
