/*
 * Empty model class that declares no fields and no methods.
 */
package com.sydera.vip.model;

public class MessageModel {
}
