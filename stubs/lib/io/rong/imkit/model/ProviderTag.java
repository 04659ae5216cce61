/** Stand-in for RongCloud IM SDK (io.rong): 消息模板注解，标出模板负责的消息类型和显示方式。 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    /** 该模板显示的消息类型 */
    Class<? extends MessageContent> messageContent();

    /** 是否显示发送者（名称和时间） */
    boolean showPortrait() default true;

    /** 是否在会话界面居中显示（通知类消息） */
    boolean centerInHorizontal() default false;
}
