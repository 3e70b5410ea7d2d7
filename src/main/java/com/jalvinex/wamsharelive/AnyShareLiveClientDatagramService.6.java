package com.jalvinex.wamsharelive;

import android.app.Service;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * Android service that packs outgoing messages into fixed binary datagrams and sends them over one
 * DatagramChannel, to the UAS address or the SAP address depending on the message type.
 */
public class AnyShareLiveClientDatagramService extends Service {

	/**
	 * Written as the first int of every datagram built here, ahead of the message type.
	 */
	private int serviceId;
	private AnyShareLiveApplication aslApplication;
	private SocketAddress uasSocketAddress;
	private SocketAddress sapSocketAddress;
	private DatagramChannel datagramChannel;

	/**
	 * Encodes a UAS->MU acknowledgement and sends it to uasSocketAddress. Returns false for an
	 * unknown type, a null address or an IOException from send; nothing is retried. Success only
	 * means send did not throw.
	 */
	private boolean UAS_MU_DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		// A new buffer for each call starts at position 0, so no clear is needed. ByteBuffer
		// defaults to big-endian, so every int and long goes out most significant byte first. The
		// largest layout here is 44 bytes, well under the 512 allocated.
		ByteBuffer byteBuffer = ByteBuffer.allocate(512);

		switch(srcMessage.GetMsgType()) {

			// Each case casts to the class that matches its type number. A message whose type and
			// class disagree throws ClassCastException here instead of returning false.
			case 21502:
			{
				UAS_MU_MediaDeviceUpdateAckMsg uas_mu_mediaDeviceUpdateAckMsg = (UAS_MU_MediaDeviceUpdateAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					// Common layout for every case: serviceId (4), type (4), msgId (8), media user
					// id (8), media user token (8), result code (4) = 36 bytes. User id and token
					// come from the application at send time, not from the message.
					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceUpdateAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceUpdateAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceUpdateAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					// With no UAS address set, nothing is sent and the call reports failure.
					datagramTransmitResult = false;
				}
			}
			break;

			case 21505:
			{
				UAS_MU_MediaDeviceStateAckMsg uas_mu_mediaDeviceStateAckMsg = (UAS_MU_MediaDeviceStateAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceStateAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceStateAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceStateAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21508:
			{
				UAS_MU_MediaDeviceUploadAckMsg uas_mu_mediaDeviceUploadAckMsg = (UAS_MU_MediaDeviceUploadAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceUploadAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetResultCode());
					// The upload, storage report and storage event acks add package number and
					// then package id after the result code, making 44 bytes. The receiver depends
					// on this order.
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_mediaDeviceUploadAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21511:
			{
				UAS_MU_MediaDeviceRemoveAckMsg uas_mu_mediaDeviceRemoveAckMsg = (UAS_MU_MediaDeviceRemoveAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceRemoveAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceRemoveAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceRemoveAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21517:
			{
				UAS_MU_MediaUserRegisterRequestAckMsg uas_mu_mediaUserRegisterRequestAckMsg = (UAS_MU_MediaUserRegisterRequestAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserRegisterRequestAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserRegisterRequestAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserRegisterRequestAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21523:
			{
				UAS_MU_UploadMediaUserMediaDeviceAckMsg uas_mu_uploadMediaUserMediaDeviceAckMsg = (UAS_MU_UploadMediaUserMediaDeviceAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_uploadMediaUserMediaDeviceAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21526:
			{
				UAS_MU_UploadMediaDeviceMediaUserAckMsg uas_mu_uploadMediaDeviceMediaUserAckMsg = (UAS_MU_UploadMediaDeviceMediaUserAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_uploadMediaDeviceMediaUserAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21514:
			{
				UAS_MU_MediaUserRemoveAckMsg uas_mu_mediaUserRemoveAckMsg = (UAS_MU_MediaUserRemoveAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserRemoveAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserRemoveAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserRemoveAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21520:
			{
				UAS_MU_MediaUserDeregisterAckMsg uas_mu_mediaUserDeregisterAckMsg = (UAS_MU_MediaUserDeregisterAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaUserDeregisterAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaUserDeregisterAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaUserDeregisterAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21535:
			{
				UAS_MU_StorageServiceReportAckMsg uas_mu_storageServiceReportAckMsg = (UAS_MU_StorageServiceReportAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageServiceReportAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_storageServiceReportAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21538:
			{
				UAS_MU_StorageServiceExpireAckMsg uas_mu_storageServiceExpireAckMsg = (UAS_MU_StorageServiceExpireAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageServiceExpireAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageServiceExpireAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageServiceExpireAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21544:
			{
				UAS_MU_StorageEventReportAckMsg uas_mu_storageEventReportAckMsg = (UAS_MU_StorageEventReportAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_storageEventReportAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetResultCode());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetPackageNumber());
					byteBuffer.putInt(uas_mu_storageEventReportAckMsg.GetPackageId());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21532:
			{
				UAS_MU_MessageBoxMessageAckMsg uas_mu_messageBoxMessageAckMsg = (UAS_MU_MessageBoxMessageAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_messageBoxMessageAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_messageBoxMessageAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_messageBoxMessageAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21541:
			{
				UAS_MU_MediaDeviceActivityAckMsg uas_mu_mediaDeviceActivityAckMsg = (UAS_MU_MediaDeviceActivityAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_mediaDeviceActivityAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_mediaDeviceActivityAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_mediaDeviceActivityAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			case 21529:
			{
				UAS_MU_ReleaseMediaAckMsg uas_mu_releaseMediaAckMsg = (UAS_MU_ReleaseMediaAckMsg)srcMessage;

				if(uasSocketAddress != null) {

					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(uas_mu_releaseMediaAckMsg.GetMsgType());
					byteBuffer.putLong(uas_mu_releaseMediaAckMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());
					byteBuffer.putInt(uas_mu_releaseMediaAckMsg.GetResultCode());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer,uasSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				}
				else {
					datagramTransmitResult = false;
				}
			}
			break;

			// Types in the UAS->MU range that have no case here are not sent.
			default:
			{
				datagramTransmitResult = false;
			}
			break;
		}

		return datagramTransmitResult;
	}

	/**
	 * Sends to sapSocketAddress. Only type 25001 is encoded. Every other type, including those
	 * that DatagramTransmit passes here because they fall outside both UAS ranges, returns false.
	 */
	private boolean MU_SAP_DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		ByteBuffer byteBuffer = ByteBuffer.allocate(512);

		switch(srcMessage.GetMsgType()) {

			case 25001:
			{
				MU_SAP_MediaUserAgentAddressMsg mu_sap_mediaUserAgentAddressMsg = (MU_SAP_MediaUserAgentAddressMsg) srcMessage;

				if (sapSocketAddress != null) {
					// Same header as the UAS acks but with no result code: 4 + 4 + 8 + 8 + 8 = 32
					// bytes.
					byteBuffer.putInt(serviceId);
					byteBuffer.putInt(mu_sap_mediaUserAgentAddressMsg.GetMsgType());
					byteBuffer.putLong(mu_sap_mediaUserAgentAddressMsg.GetMsgId());
					byteBuffer.putLong(aslApplication.GetMediaUserId());
					byteBuffer.putLong(aslApplication.GetMediaUserToken());

					((Buffer) byteBuffer).flip();

					try {
						datagramChannel.send(byteBuffer, sapSocketAddress);
					} catch (IOException e) {
						datagramTransmitResult = false;
						e.printStackTrace();
					}
				} else {
					datagramTransmitResult = false;
				}
			}
			break;

			default:
			{
				datagramTransmitResult = false;
			}
			break;
		}

		return datagramTransmitResult;

	}


	/**
	 * Routes a message by its type number. Both range checks are strict. Types 21000, 21500 and
	 * 22000 themselves fall through to the SAP branch. For example, 21500 is neither MU->UAS nor
	 * UAS->MU, so it reaches MU_SAP_DatagramTransmit and returns false.
	 */
	private boolean DatagramTransmit(AnyShareLiveMessage srcMessage) {

		boolean datagramTransmitResult = true;

		// MU->UAS types lie between 21000 and 21500, UAS->MU types between 21500 and 22000
		if(21000 <
				srcMessage.GetMsgType() &&
				srcMessage.GetMsgType() < 21500) {

			datagramTransmitResult = MU_UAS_DatagramTransmit(srcMessage);
		}
		else if(21500 <
				srcMessage.GetMsgType() &&
				srcMessage.GetMsgType() < 22000) {

			// For example, 21508 lies in (21500, 22000) and is encoded with the two extra package
			// fields.
			datagramTransmitResult = UAS_MU_DatagramTransmit(srcMessage);
		}
		else {
			// Everything outside both ranges ends up here, so only 25001 can succeed on this path.
			datagramTransmitResult = MU_SAP_DatagramTransmit(srcMessage);
		}

		return datagramTransmitResult;
	}

}
