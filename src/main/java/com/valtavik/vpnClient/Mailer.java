package com.valtavik.vpnClient;

import java.io.File;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;

public class Mailer
        extends c.a.c_2 {
    private Properties mailProperties;
    private c.a.z0.g sender;
    private String senderName;

    @Override
    public c.a.b0 a() {

        return new c.a.b0(this.sender.toString(), this.senderName);
    }

    public boolean send(String receiverEmail,
                        String subject, //获取邮件的标题
                        String text,    //获取邮件的内容
                        String[] filePathArray)// 附件的路径数组
    {
        boolean isok = true;
        try {

            c.a.r0 session = c.a.r0.g(this.mailProperties, this);

            c.a.z0.o msg = new c.a.z0.o(session);
            msg.setFrom(this.sender);
            msg.setRecipient(c.a.q.c, new c.a.z0.g(receiverEmail));
            msg.setSubject(subject);
            c.a.z0.p mp = new c.a.z0.p();
            //内容
            c.a.z0.m mbp1 = new c.a.z0.m();
            mbp1.setContent(text, "text/plain;charset=utf8");
            mp.addBodyPart(mbp1);
            //附件
            for (int i = 0; i < filePathArray.length; ++i) {

                c.a.z0.m mbp_ = new c.a.z0.m();
                FileDataSource fds = new FileDataSource(new File(filePathArray[i]));
                mbp_.setDataHandler(new DataHandler(fds));
                mbp_.setFileName(filePathArray[i]);
                mp.addBodyPart(mbp_);

            }

            msg.setContent(mp);

            c.a.v0.send(msg);
        } catch (Exception e) {
            isok = false;
            e.printStackTrace();
        }
        return (isok);
    }

    public void setSender(String senderEmail, String name) {
        try {
            this.sender = new c.a.z0.g(senderEmail);
        } catch (c.a.z0.a_2 e) {
            e.printStackTrace();
        }
        this.senderName = name;
    }

    public void configureSmtp(String host, String port, String timeout) {
        mailProperties = new Properties();
        this.mailProperties.put("mail.debug", "false");
        this.mailProperties.put("mail.smtp.host", host);
        this.mailProperties.put("mail.smtp.port", port);
        this.mailProperties.put("mail.smtp.timeout", timeout);

        this.mailProperties.setProperty(
                "mail.transport.protocol",
                "smtp");
        this.mailProperties.put("mail.smtp.auth", "true");

        // register the content handlers for the mail types
        MailcapCommandMap mailcapCommandMap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mailcapCommandMap
                .addMailcap("text/html;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_html");
        mailcapCommandMap
                .addMailcap("text/xml;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_xml");
        mailcapCommandMap
                .addMailcap("text/plain;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_plain");
        mailcapCommandMap
                .addMailcap("multipart/*;; "
                        + "x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mailcapCommandMap
                .addMailcap("message/rfc822;; "
                        + "x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        CommandMap.setDefaultCommandMap(mailcapCommandMap);
    }
}
