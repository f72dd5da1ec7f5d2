package com.lormevio.sports.fitness.data.enums;

/**
 * There are no explicit numbers, so any ordinal() or persisted name depends on this order and
 * spelling.
 */
public enum  JoinStatus {
    canJoin,// 可报名 (未过期并且未报名)
    canNotJoin,// 不可报名（未过期，已报名）
    expired,// 过期（未报名）
}
