package com.netease.cm.core.log;

/**
 * Logger that writes to files. init sets whether file logging is on and the path the files go to.
 */
public interface FileLogger extends BaseLogger {

  /**
   * 初始化文件日志.
   *
   * @param enable 开关参数.
   * @param path   路径参数.
   */
  void init(boolean enable, String path);

  /**
   * 修改日志最大单个文件大小.
   *
   * @param size 新的文件大小.
   */
  void modifyLogSize(long size);

  /**
   * 记录系统日志到文件.
   *
   * @param isStart true:记录, false:不记录.
   */
  void setSystemLogSwitch(boolean isStart);

  /**
   * 是否导出系统日志.
   *
   * @param export true:导出, false:不导出.
   */
  void shouldSystemLogExport(boolean export);

  /**
   * 导出日志文件
   *
   * @return 导出结果.
   */
  String exportLogFile();


}
