// Starts the stand-ins for the back-office SOAP service and the SMS gateway:
// java standin.StandIns [servicePort=8089] [smsPort=8090] [usersFile=stubs/standin/users.txt]
package standin;

public class StandIns {

    public static void main(String[] args) throws Exception {
        SoapService service = new SoapService(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 2 ? args[2] : "stubs/standin/users.txt");
        SmsGateway sms = new SmsGateway(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        service.start();
        sms.start();
        System.out.println("SOAP service: " + service.url());
        System.out.println("SMS gateway: " + sms.url());
        Thread.currentThread().join();
    }
}
