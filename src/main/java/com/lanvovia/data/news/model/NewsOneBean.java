package com.lanvovia.data.news.model;

/**
 * One system message, as the news calls (newest one, list, mark read) return it. No screen reads a
 * field of it yet: NewsInfoActivity only notes that the mark-read call came back.
 */
public class NewsOneBean {
}
