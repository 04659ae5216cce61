/** Stand-in for RongCloud IM SDK (io.rong): 消息类型注解，给出消息的类型名（objectName）和存储标记。 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** 不存储，不计入未读数 */
    int NONE = 0;
    /** 存储到会话中 */
    int ISPERSISTED = 1;
    /** 存储并计入未读数 */
    int ISCOUNTED = 3;

    /** 消息类型名，如 "RC:TxtMsg" */
    String value();

    /** 存储标记：NONE / ISPERSISTED / ISCOUNTED */
    int flag() default ISCOUNTED;
}
