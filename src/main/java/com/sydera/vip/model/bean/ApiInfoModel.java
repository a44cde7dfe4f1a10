package com.sydera.vip.model.bean;

/**
 * One entry of the /index/api/api_info list.
 */
public class ApiInfoModel {
}
