package app.net;

import android.os.AsyncTask;

import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails an error report from Glob.senderMail to Glob.recipientMail;
 * the mail server is JavaMail's own setting (mail.smtp.host, mail.smtp.port).
 */
public class ErrorReportTask extends AsyncTask<Void, Void, Void> {

    String subject;
    String body;

    public ErrorReportTask(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Properties props = new Properties(System.getProperties());
            props.setProperty("mail.smtp.auth", "true");
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(Glob.senderMail, Glob.password);
                }
            });
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(Glob.senderMail));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Glob.recipientMail));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
